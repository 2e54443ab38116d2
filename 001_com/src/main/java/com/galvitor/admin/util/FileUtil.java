package com.galvitor.admin.util;

import java.io.File;

/**
 * Collection of file utility functions
 *
 */
public class FileUtil
{
    private FileUtil() {}   //to prevent instantiation.

    /**
     * Fail if path traversal is attempted. Any path relative or/absolute that uses ".." will be rejected.
     * @param relativePath The relative path of the file (Does not confirm that the file exists).
     *                     Example: /folder/target.txt
     */
    public static void failIfDirectoryTraversal(String relativePath)
    {
        //Checks if file path contains directory traversal attempt
        if(relativePath == null) return;
        // The check runs on the absolute form, so a relative path is resolved against the working
        // directory first. File does not normalize, so "a/../b" still contains "..".
        File file = new File(relativePath);
        String pathUsingAbsolute = file.getAbsolutePath();
        // Any ".." anywhere fails, including a name such as "x..txt".
        if(pathUsingAbsolute.contains("..")) throw new RuntimeException("Directory traversal attempt!");
    }
}
