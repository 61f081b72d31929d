/*
 * Reads 0 forever without ending, and reports a length of zero.
 */
package sound;

import java.io.InputStream;

public final class EmptyStream extends InputStream implements LengthSource{

    public final int read(){
        return 0;
    }
    
    public final long getLength(){
        return 0;
    }
}
