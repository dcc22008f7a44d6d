package com.elverex.englishlearn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Helper {
    /**
     * Writes everything the stream holds to the file at path, replacing it, and closes both.
     */
    public static void copyFile(InputStream inputStream, String path) throws IOException {
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
