/*
 * Checks for a newer release on a background thread. run reads a version string over HTTP and, if
 * it parses to a larger number than AppState.version, asks the user whether to update. On Yes,
 * download saves AppState.updateUrl as update.exe in the working directory, and the result goes
 * into AppState.updateDownloaded, which the editor reads when it closes. Network and parse
 * failures only print a line and end the thread.
 */
package sirius;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class Versionchecker extends Thread{
private JFrame owner;
/**
 * Copies the response, one byte at a time, to a file of the given name in the working directory;
 * any IOException yields false, even after a partial write.
 */
private static boolean download(String address, String name)	{
		try	{
			String proxyaddr = System.getProperty("http.proxyHost");
			System.out.println("proxy host:"+proxyaddr);
			System.out.println("user.dir:"+System.getProperty("user.dir"));
			System.out.println(address);
		    URL url=new URL(address);
		    URLConnection urlCon = url.openConnection();
		    // Caching is turned off and no-cache headers are sent so the reply is current.
		    urlCon.setDefaultUseCaches(false);
		    urlCon.setUseCaches(false);
		    urlCon.setRequestProperty("Cache-Control", "max-age=0,no-cache");
		    urlCon.setRequestProperty("Pragma", "no-cache");
		    urlCon.setRequestProperty("Referer", "crawl.mycache");
		    try (InputStream in=urlCon.getInputStream();
		    	OutputStream out=new FileOutputStream(System.getProperty("user.dir")+java.io.File.separator+name)) {
		    int b;
		    while ((b=in.read()) != -1 )	{
		    	out.write(b);
		    }
		    }
		    return true;
	    } catch(IOException e) {
	    	return false;

	    }
	}
public Versionchecker(JFrame parent) {
	super("Version Checker");
	this.owner = parent;
}
@Override
public final void run(){
	try{			
		String address="http://www.vendor.example/download/version.php";
		String proxyaddr = System.getProperty("http.proxyHost");
		System.out.println("proxy host:"+proxyaddr);
		System.out.println("user.dir:"+System.getProperty("user.dir"));
		System.out.println(address);
	    URL url=new URL(address);
	    URLConnection urlCon = url.openConnection();

	    urlCon.setDefaultUseCaches(false);
	    urlCon.setUseCaches(false);
	    urlCon.setRequestProperty ("Cache-Control","max-age=0,no-cache");
	    urlCon.setRequestProperty ("Pragma","no-cache");
	    urlCon.setRequestProperty ("Referer","crawl.mycache");
	    
	    InputStream in=urlCon.getInputStream();
	    int c=0;
	    String version = "";
	    // Each byte becomes one char, which suits a short numeric ASCII reply.
	    while ((c=in.read()) != -1){
	    	version += (char) c;
	    }
	    in.close();
	    
	    System.out.println("version: " + version);
	    try {
		     // Compared as numbers, not text: "1.10" parses to 1.1, which is lower than "1.2";
		     // parseDouble trims surrounding whitespace.
		     if (Double.parseDouble(version) > Double.parseDouble(AppState.version)) {
			 	System.out.println("je treba updatovat");
			 	
			 	
			 	Object[] options = {AppState.getTranslator().translate("Yes"),
			 	AppState.getTranslator().translate("No")};
			 	int res = JOptionPane.showOptionDialog(owner,
			 	AppState.getTranslator().translate("QUpdate"),
			 	AppState.getTranslator().translate("Quit"),JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options, options[1]);
			 	// No is the default button; only Yes starts the download.
			 	if(res == JOptionPane.YES_OPTION) {
					AppState.updateDownloaded = download(AppState.updateUrl,"update.exe");
			 	}		
		     }
	     } catch (NumberFormatException e) {
	     	System.out.println("ch1");
	     }
	    
	}catch(IOException e){
		System.out.println("ch2");
	}
}
public static void main(String[] args){
	System.out.println("end");
}
}
