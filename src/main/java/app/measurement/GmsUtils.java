package app.measurement;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Utility class for measurement operations
 */
public final class GmsUtils {


    /**
     *  a deep copy of the provided object
     * @param originalObject Object
     * @return Object
     */
    public static Object deepCopy(Object originalObject) {
        // A null input returns null, the same result as a failed copy, so callers cannot tell the
        // two apart.
        if (originalObject == null) return null;

        // Copies by Java serialization, so the object and everything it references must be
        // Serializable. A NotSerializableException is an IOException, so such an object yields
        // null.
        try {
            ObjectOutputStream objectOutputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                // Serialize the original object
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                objectOutputStream =
                        new ObjectOutputStream(byteOutputStream);

                objectOutputStream.writeObject(originalObject);
                // Flushes before toByteArray so that buffered block data reaches the byte array.
                objectOutputStream.flush();

                // Deserialize to create a deep copy
                objectInputStream =
                        new ObjectInputStream(
                                new ByteArrayInputStream(byteOutputStream.toByteArray())
                        );

                // Deserialization builds a new object graph, and transient fields come back with
                // their default values.
                Object deepCopiedObject = objectInputStream.readObject();

                return deepCopiedObject;
            } finally {
                // Close streams
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            }

        } catch (IOException|ClassNotFoundException exception) {
            // Handle serialization/deserialization exceptions
            return null;
        }
    }



    /**
     * Utility method to look up values from two parallel arrays by matching a key. Ensures both arrays
     * are non-null and iterates through them to find the corresponding value based on the provided key.
     *
     * @param key    The key to search for in the first array.
     * @param keys   The array of keys to search through.
     * @param values The array of values corresponding to the keys in the same order.
     * @return The matching value from the second array if the key is found, otherwise `null`.
     */
    public static String lookupByKey(String key, String[] keys, String[] values) {
        // Ensure neither `keys` nor `values` is null
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(values);

        // Iterate through indices of the arrays, up to the smaller array size
        int minimumLength = Math.min(keys.length, values.length);

        for (int currentIndex = 0; currentIndex < minimumLength; currentIndex++) {
            String currentKey = keys[currentIndex];

            // Check if the key matches (handles null key comparison as well)
            if ((key == null && currentKey == null) || (key != null && key.equals(currentKey))) {
                return values[currentIndex];
            }
        }

        // Return null if no match is found
        return null;
    }



    public static String getGoogleAppId(Context context, String returnAppId, String packageName) {
        Preconditions.checkNotNull(context);
        // Looks in packageName when it is non-empty, otherwise in the resource package.
        // Returns null when that package has no "google_app_id" string.
        return ResourceUtils.getStringResourceByName("google_app_id",
                context.getResources(),
                TextUtils.isEmpty(packageName) ?  ResourceUtils.getResourcePackageName(context) : packageName
        );
    }


}
