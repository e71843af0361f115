/*
 * Extracts a zip archive on a background thread into a directory that must be set first through
 * setUnzipFilesDir, then deletes the archive on the main thread if extraction succeeded.
 * doInBackground takes the archive path as its first parameter, walks the entries in order,
 * creates directories and writes files, and returns false on any IOException, which leaves the
 * archive in place. Every entry path goes through resolveEntry, which rejects entries whose
 * canonical location falls outside the target directory.
 */
package com.alvorix.lanvilin.helper;

import android.os.AsyncTask;

import com.alvorix.lanvilin.core.LOG;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzip extends AsyncTask<String, Integer, Boolean> {

    private String unzipFilesDir;
    /**
     * Set in doInBackground and read in onPostExecute to delete the archive.
     */
    private String zipFile;

    public void setUnzipFilesDir(String unzipFilesDir) {
        this.unzipFilesDir = unzipFilesDir;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            // Only the first parameter is used; any others are ignored.
            zipFile = params[0];

            FileInputStream fis = new FileInputStream(zipFile);
            BufferedInputStream bufferedStream = new BufferedInputStream(fis);
            zis = new ZipInputStream(bufferedStream);
            ZipEntry ze;

            // Entries are extracted in archive order. Missing parent directories of a file entry
            // are created before it is written.
            while (((ze = zis.getNextEntry()) != null)) {
                LOG.v("Decompress", "Unzipping " + ze.getName());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                if (ze.isDirectory()) {
                    dirChecker(ze.getName());
                } else {
                    File outFile = resolveEntry(ze.getName());
                    File parent = outFile.getParentFile();
                    if (parent != null && !parent.exists()) parent.mkdirs();
                    fout = new FileOutputStream(outFile);
                    int count;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file receives only its own bytes.
                    while ((count = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                        byte[] bytes = baos.toByteArray();
                        fout.write(bytes);
                        baos.reset();
                    }
                    fout.close();
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (IOException e) {
            LOG.v("Decompress err", e.toString());
            e.printStackTrace();
            return false;
        } finally {
            if (fout != null) try { fout.close(); } catch (IOException ignored) { }
            if (zis != null) try { zis.close(); } catch (IOException ignored) { }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Deletion happens only on success; if the archive has already disappeared, nothing is
        // done.
        if (result) {
            // Delete archive
            File zip = new File(zipFile);
            if (!zip.exists()) return;
            zip.delete();
        }
    }

    private void dirChecker(String dir) throws IOException {
        File f = resolveEntry(dir);
        if (!f.exists())
            f.mkdirs();
    }

    /**
     * The entry name is appended directly to the configured directory string, then both paths are
     * made canonical. The base gets a trailing separator so that a sibling such as /data/out2
     * cannot pass as /data/out/, and the target also gets one so that the base directory itself
     * passes. Example: base /data/out/ with entry ../x resolves to /data/x, which does not start
     * with /data/out/, so an IOException is thrown.
     */
    private File resolveEntry(String name) throws IOException {
        String dir = String.valueOf(unzipFilesDir);
        String basePath = new File(dir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File target = new File(dir + name).getCanonicalFile();
        if (!(target.getPath() + File.separator).startsWith(basePath)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return target;
    }
}
