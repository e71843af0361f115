/*
 * Uploads a set of named bitmaps to an image service and reports the resulting identifiers to the
 * calling activity. Each bitmap is encoded as PNG bytes and queued on the EditImageClient under a
 * cleaned key, then one send call returns a JSON array of ids. The ids are passed on unchanged
 * when onlyUuid is set and prefixed with IMAGE_URL otherwise, and onPostExecute delivers them if
 * the activity implements OnImageUploadListener.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.lanvilin.ims.client.EditImageClient;

import org.json.JSONArray;

public class ImageUploadHelper extends AsyncTask {

    public static final String APP_NAME = "lanvilin_android";
    public static final String IMAGE_URL = "https://image-host.example:9080/image-service/resource/image/";
    private static final String SERVICE_URL = "https://image-host.example:9080/image-service/resource";
    private static final String TOKEN = "YOUR_IMAGE_SERVICE_TOKEN";
    private EditImageClient client = new EditImageClient(SERVICE_URL, TOKEN);
    
    private Activity activity;
    private String errorMessage;
    private Map<String, Bitmap> imageMap;

    private boolean onlyUuid;

    public ImageUploadHelper(Activity activity, Map<String, Bitmap> bitmapMap) {
        this.imageMap = bitmapMap;
        this.activity = activity;
    }

    /**
     * Replaces spaces and colons with underscores and drops parentheses, e.g. "Plot 1 (a):b"
     * becomes "Plot_1_a_b".
     */
    private String getFileName(String value) {
        String fileName = value;
        fileName = fileName.replace(" ", "_");
        fileName = fileName.replace(":", "_");
        fileName = fileName.replace("(", "");
        fileName = fileName.replace(")", "");
        return fileName;
    }

    /**
     * Must be set before execute, since doInBackground reads it while building the list.
     */
    public void setOnlyUuid(boolean onlyUuid) {
        this.onlyUuid = onlyUuid;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {

            Set<Map.Entry<String, Bitmap>> entrySet = imageMap.entrySet();
            for (Map.Entry<String, Bitmap> entry : entrySet) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                client.addImage(getFileName(entry.getKey()), byteArray);
            } 

            String uuidList = client.send();
            
            JSONArray array = new JSONArray(uuidList);

            List<String> urlList = new LinkedList<>();
            for (int i = 0; i < array.length(); i++) {
                urlList.add(onlyUuid ? array.get(i).toString() : IMAGE_URL + array.get(i).toString());
            }
            
            return urlList;

        } catch (Exception ex) {

            // The error text is kept in errorMessage, and onPostExecute handles the null result.
            errorMessage = ex.toString();
            return null;
        }


    }

    @Override
    protected void onPostExecute(Object s) {

        super.onPostExecute(s);

        // A failed upload reaches the listener as an empty list rather than being skipped.
        if (s == null) {
            s = new LinkedList<String>();
        }

        List<String> uuidList = (List<String>) s;

        if (uuidList == null) {
            return;
        }

        if (activity instanceof OnImageUploadListener) {
            ((OnImageUploadListener) activity).onImageUpload(uuidList);
        }

    }
}
