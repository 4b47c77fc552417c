/*
 * Encodes a map entry by adding its key under b_2.g and then its value under b_2.h on the context;
 * being stateless, the shared instance can serve every entry.
 */
package encoder;

import app.schema.ObjectEncoder;
import app.schema.ObjectEncoderContext;

import com.google.firebase.encoders.proto.b_2;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder<Map.Entry<Object, Object>> {
    public static final MapEntryEncoder instance = new MapEntryEncoder();

    public MapEntryEncoder() {
    }

    @Override
    public void encode(Map.Entry entry, ObjectEncoderContext ctx) throws IOException {
        ctx.add(b_2.g, entry.getKey());
        ctx.add(b_2.h, entry.getValue());
    }
}
