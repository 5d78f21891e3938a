/*
 * Endpoint URLs are built by appending script paths to one base URL, so changing the base moves
 * both upload endpoints.
 */
package com.fenrelia.marriagebiodata.utility;

public class URLConstants {
    /* LOCAL SERVER BASE URL */
    public static final String BASE_URL = "http://10.150.188.39/marriagebiodatamaker/";



    public static final String UPLOAD_URL = BASE_URL+"AndroidImageUpload/upload.php";
    public static final String FILE_UPLOAD_URL = BASE_URL+"upload_to_server_new.php";




}
