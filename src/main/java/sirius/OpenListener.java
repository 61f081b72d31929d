/*
 * Menu action that asks the editor to open a file, passing null so a chooser appears.
 */
package sirius;

final class OpenListener implements java.awt.event.ActionListener 
{
	private JChartAVSEdit owner;
	OpenListener(JChartAVSEdit owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(java.awt.event.ActionEvent e) {
		owner.openFile(null);
	}

}
