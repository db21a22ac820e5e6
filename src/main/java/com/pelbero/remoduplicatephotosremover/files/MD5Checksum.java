package com.pelbero.remoduplicatephotosremover.files;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//Computes the MD5 checksum of a file, used to find exact duplicates
public class MD5Checksum {

    /*
     *  Description : Reads the whole file and returns its MD5 checksum in hex.
     *  Input Parameters: String path of the file
     *  Output Parameters: hex MD5 of the file's bytes, or null when it cannot be read.
     * */
    public String fileToMD5(String filePath) {
        try (InputStream inputStream = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8192];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead;
            while ((numRead = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, numRead);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
