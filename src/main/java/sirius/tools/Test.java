/*
 * Creates a Play dialog from null, false and null, and shows it.
 */
package sirius.tools;

import netbeans.sirius.dialog.Play;

public class Test {

    public static void main(String[] args) {

        Play pl = new Play(null, false, null);
        pl.setVisible(true);
        
    }

}
