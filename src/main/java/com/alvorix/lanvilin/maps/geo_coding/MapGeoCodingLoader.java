/*
 * Reverse-geocodes one latitude/longitude pair off the UI thread. doInBackground sends the
 * coordinates to the Google Geocoding web service, reads the whole response body into a string,
 * parses it as JSON and wraps it in a MapGeoCoding. onPostExecute then runs on the UI thread and
 * passes that result to the listener. Errors in the request, the reading or the parsing are logged
 * and give a null result, which is never delivered, so the listener hears nothing when the lookup
 * fails.
 */
package com.alvorix.lanvilin.maps.geo_coding;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.alvorix.lanvilin.core.LOG;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * This class is used to load the maps geocoding
 *
 */
public class MapGeoCodingLoader extends AsyncTask{

    private  Context context;

    /**
     * Coordinates captured at construction and sent as the latlng query value.
     */
    private double lat;
    private double lng;

    /**
     * Optional; if it is still null when the task finishes, the result is dropped.
     */
    private GeoCodingListener geoCodingListener;

    /**
     * {@link MapGeoCodingLoader} constructor.
     *
     * @param latitude  - latitude of the place to reverse geocode.
     * @param longitude - longitude of the place to reverse geocode.
     */
    public MapGeoCodingLoader(Context context, double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
        this.context = context;
    }

    /**
     *
     * @param geoCodingListener - class that wil be notified when the geocoding is done loading.
     *
     *         Method for setting a geocoding listener.
     */
    public void setGeoCodingListener(GeoCodingListener geoCodingListener) {
        this.geoCodingListener = geoCodingListener;
    }

    /**
     * Runs on a worker thread, so blocking network I/O is allowed here.
     */
    @Override
    protected MapGeoCoding doInBackground(Object[] params) {
        MapGeoCoding mapGeoCoding = null;
        InputStream inputStream = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // With lat 52.5 and lng 13.4 the query becomes "latlng=52.5,13.4".
            HttpPost httpPost = new HttpPost(
                    "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                            + String.valueOf(lat) + ","
                            + String.valueOf(lng) + "&sensor=true"
                            );
            // Executing through the Firebase Performance wrapper records metrics for this request.
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            // The stream is left open here and is read and closed by the next block.
            inputStream = response.getEntity().getContent();
        } catch (Exception exception) {
            LOG.e("GOOGLEAPIS_ERR", "Error in http connection " + exception.toString());
        }

        // Stays empty if reading fails, so the parsing step below then throws and logs instead of
        // building a result.
        String jsonResult = "";

        try {
            // Each line is read and appended again with "\n", so the string holds the whole body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
            jsonResult = stringBuilder.toString();
        } catch (Exception exception) {
            LOG.e("CONVERTING_ERR", "Error converting result " + exception.toString());
        } finally {
            // Runs whether or not reading succeeded, so the stream is not left open.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            mapGeoCoding = new MapGeoCoding(jsonObject);
        } catch (JSONException exception) {
            LOG.e("PARSING_ERR", "Error parsing data " + exception.toString());
        }

        // Null whenever any earlier step failed.
        return mapGeoCoding;
    }

    @Override
    protected void onPostExecute(Object mapGeoCoding) {
        super.onPostExecute(mapGeoCoding);
        // Null results are skipped. The cast is needed because the task uses the raw AsyncTask
        // type.
        if (geoCodingListener != null && mapGeoCoding != null) {
            geoCodingListener.onGeoCodingLoad((MapGeoCoding) mapGeoCoding);
        }
    }
}
