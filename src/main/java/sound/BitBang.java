package sound;

public class BitBang {

    public native int bbStart();

    public native int bbSet(byte toWrite);

    public native int bbStop();

    static {
        // Loads from a fixed absolute path during class init; if the file is missing, class
        // loading fails.
        System.load("/home/jdoe/Dokumenty/usb/ws/JavaUSB/src/libbitbang.so");
    }


    public static void main(String[] args) {
        BitBang bb = new BitBang();
        int rc = bb.bbStart();
        byte toWrite = 31;
        System.out.println(rc);
        // bbSet and bbStop run only when bbStart returned 0.
        if (rc == 0) {
            bb.bbSet(toWrite);
            bb.bbStop();
        }
    }
    
}
