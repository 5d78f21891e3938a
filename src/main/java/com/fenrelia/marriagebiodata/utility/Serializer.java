/*
 * Stores objects as strings through Java serialization followed by Base64. The tests store the
 * saved biodata list as a string preference and read it back through deserialize. Any IOException
 * or ClassNotFoundException becomes a RuntimeException.
 */
package com.fenrelia.marriagebiodata.utility;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a Base64 string that a preference can hold, and back.
 */
public class Serializer {

    public static String serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the bytes ObjectOutputStream still holds in its buffer. Without it,
            // toByteArray could miss the end of the object.
            out.close();
            // Base64.DEFAULT may add line breaks, so deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null string, meaning nothing stored yet, gives null.
     */
    public static Object deserialize(String string) {
        if (string == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
