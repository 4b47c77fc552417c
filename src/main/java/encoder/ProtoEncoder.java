/*
 * Encodes one message to a stream: each call builds a fresh b_2 over the output and the three
 * registries, then hands the message and that context to the encoder registered for the message's
 * class.
 */
package encoder;

import app.schema.ObjectEncoder;
import app.schema.ValueEncoder;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.proto.b_2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ProtoEncoder {

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtoEncoder(Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public void encode(Object message, OutputStream output) throws IOException {
        b_2 context = new b_2(output, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        // A null message writes nothing and raises no error.
        if (message != null) {
            // Lookup uses the exact runtime class, so a subclass of a registered type is not found
            // and throws.
            ObjectEncoder encoder = (ObjectEncoder)this.objectEncoders.get(message.getClass());
            if (encoder != null) {
                encoder.encode(message, context);
            } else {
                throw new EncodingException("No encoder for " + message.getClass());
            }
        }
    }
}
