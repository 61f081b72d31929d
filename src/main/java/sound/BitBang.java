package sound;

public class BitBang {

    public native int bbStart();

    public native int bbSet(byte toWrite);

    public native int bbStop();

    static {
        // Loads during class init from the absolute path in the system property bitbang.library,
        // by default the fixed path of the glasses' driver; if the file is missing, class loading
        // fails.
        System.load(System.getProperty("bitbang.library", "/home/jdoe/Dokumenty/usb/ws/JavaUSB/src/libbitbang.so"));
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
