/*
 * Rejects every value by throwing EncodingException that names its class.
 */
package encoder;

import app.schema.ObjectEncoder;
import app.schema.ObjectEncoderContext;

import com.google.firebase.encoders.EncodingException;

public final class UnknownTypeEncoder implements ObjectEncoder<Object> {

    public static final UnknownTypeEncoder instance = new UnknownTypeEncoder();

    public UnknownTypeEncoder() {
    }

    @Override
    public void encode(Object obj, ObjectEncoderContext ctx) {
        // Anonymous and local classes have no canonical name, so the message then ends in null.
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
