/*
 * Menu action that hands each click to the editor's closeSession, ignoring the event.
 */
package sirius;

final class CloseListener implements java.awt.event.ActionListener
{
	private JChartAVSEdit owner;
	CloseListener(JChartAVSEdit owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(java.awt.event.ActionEvent e) {
		owner.closeSession();
	}
}
