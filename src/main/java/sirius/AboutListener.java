package sirius;

import javax.swing.JOptionPane;

final class AboutListener implements java.awt.event.ActionListener 
{
	private JChartAVSEdit owner;
	AboutListener(JChartAVSEdit owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(java.awt.event.ActionEvent arg0) {
		JOptionPane.showMessageDialog(owner, new hetools.URLLabel(AppState.appName+"<br><br>(c) 2007 John Doe<br>Check new version: "
				, "http://www.vendor.example"));
	}
}
