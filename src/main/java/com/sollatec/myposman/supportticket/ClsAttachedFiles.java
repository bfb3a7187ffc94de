package com.sollatec.myposman.supportticket;

/**
 * A file attached to a support mail. On screen it holds the file's path; for sending it holds the
 * file's name and its Base64 content, which go out as FileName and FileData.
 */
public class ClsAttachedFiles {

    private String Filename;
    private String EncriptedFile;

    public ClsAttachedFiles(String filename) {
        this.Filename = filename;
    }

    public ClsAttachedFiles(String filename, String encriptedFile) {
        this.Filename = filename;
        this.EncriptedFile = encriptedFile;
    }

    public String getFilename() {
        return Filename;
    }

    public String getEncriptedFile() {
        return EncriptedFile;
    }
}
