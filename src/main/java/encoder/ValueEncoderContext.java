/*
 * Accepts at most one value and writes it through protoWriter under fieldDescriptor with the
 * repeated flag; fieldDescriptor and repeated must be set before the add, because they are read at
 * write time.
 */
package encoder;

import app.schema.FieldDescriptor;
import app.schema.ValueContext;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.proto.b_2;

import java.io.IOException;

public class ValueEncoderContext implements ValueContext {
    public final b_2 protoWriter;
    public FieldDescriptor fieldDescriptor;
    /**
     * Nothing here clears this flag, so one instance serves one value only.
     */
    public boolean valueWritten = false;
    public boolean repeated = false;

    public ValueEncoderContext(b_2 protoWriter) {
        this.protoWriter = protoWriter;
    }

    @Override
    public ValueContext add(String value) throws IOException {
        if (this.valueWritten) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            // The flag is set before the write, so a write that throws still leaves the context
            // used.
            this.valueWritten = true;
            this.protoWriter.g(this.fieldDescriptor, value, this.repeated);
            return this;
        }
    }

    @Override
    public ValueContext add(boolean value) throws IOException {
        if (this.valueWritten) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueWritten = true;
            // Booleans go through d as 1 for true and 0 for false.
            this.protoWriter.d(this.fieldDescriptor, value ? 1 : 0, this.repeated);
            return this;
        }
    }
}
