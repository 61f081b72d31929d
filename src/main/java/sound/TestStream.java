/*
 * Endless input stream: each read returns a random value from 0 to 255, never -1.
 */
package sound;

import java.io.InputStream;

public class TestStream extends InputStream{
    public static void main(String[] args) {
        
    }
    
    @Override
    public int read() {
        int nextSample = (int) (Math.random() * 256);
        
        return nextSample;
    }

}
