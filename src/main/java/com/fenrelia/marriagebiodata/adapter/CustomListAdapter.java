package com.fenrelia.marriagebiodata.adapter;

/**
 * Type of the fragments' list adapter fields; no screen creates one.
 */
public class CustomListAdapter {
}
