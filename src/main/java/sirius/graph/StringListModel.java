/*
 * List model over a fixed five-element string array; the frame given to the constructor is not
 * kept.
 */
package sirius.graph;

import javax.swing.AbstractListModel;

final class StringListModel extends AbstractListModel {

    private String[] _listData = {"", "", "", "ghjghj", "ghjghj" };

    StringListModel(SiriusJFrame frame) {
    }

    public final int getSize() {
        return _listData.length;
    }

    public final Object getElementAt(int index) {
        return _listData[index];
    }

}
