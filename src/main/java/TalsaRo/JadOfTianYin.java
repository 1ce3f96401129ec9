/*
 * Holds five JAD values for a phone e-book and writes them out both as a MIDlet manifest and as a
 * JAD descriptor. news stores the values into the shared JAD_OF_WIN_DATA array, and the getters
 * read them back by position. getAttributes builds the attribute block that writeMETA and writeJad
 * both start from. The jar size comes from the parent class, so setJADMIDlet_Jar_Size must be
 * called before writeJad.
 */
package TalsaRo;

import java.io.File;
import java.io.FileOutputStream;

import main.AbsJad;

/**
 * 手机电子书的JAD和MANIFEST<br>
 * 5个值存放在JAD_OF_WIN_DATA中，顺序与SetJadMessage的V_MIDNAME到V_Price相同
 */
public class JadOfTianYin extends AbsJad {
	/**
	 * 阅读器的MIDlet类，随res/class一起拷进jar
	 */
	public static final String MIDLET_CLASS = "Main";
	JAD_OF_WIN_DATA data = new JAD_OF_WIN_DATA();

	@Override
	public void news(String midletName, String jarUrl, String description, String machine, String vendor,
			String price) {
		// machine is not stored, so slots 0 to 4 hold name, jar URL, description, vendor and
		// price; a null argument becomes "".
		String[] values = { midletName, jarUrl, description, vendor, price };
		for (int i = 0; i < values.length; i++)
			data.str[i] = values[i] == null ? "" : values[i];
	}

	public String getJAD_MIDlet_1() {
		return data.str[0];
	}

	public String getJAD_MIDlet_Jar_URL() {
		return data.str[1];
	}

	public String getJADMIDlet_Description() {
		return data.str[2];
	}

	public String getJADMIDlet_Vendor() {
		return data.str[3];
	}

	public String getJAD_Media_Price() {
		return data.str[4];
	}

	private String getAttributes() {
		String s = "MIDlet-Name: " + getJAD_MIDlet_1() + "\n";
		s += "MIDlet-Vendor: " + getJADMIDlet_Vendor() + "\n";
		s += "MIDlet-Version: 1.0.0\n";
		s += "MIDlet-Description: " + getJADMIDlet_Description() + "\n";
		// The MIDlet-1 value is the name, an empty icon and the MIDlet class.
		s += "MIDlet-1: " + getJAD_MIDlet_1() + ", , " + MIDLET_CLASS + "\n";
		s += "MicroEdition-Configuration: CLDC-1.0\n";
		s += "MicroEdition-Profile: MIDP-2.0\n";
		// An empty price, including a null passed to news, leaves out the Media-Price line.
		if (!getJAD_Media_Price().equals(""))
			s += "Media-Price: " + getJAD_Media_Price() + "\n";
		return s;
	}

	private void write(File f, String s) {
		try {
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(s.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeMETA(String contentPath) {
		File dir = new File(contentPath, "META-INF");
		dir.mkdirs();
		write(new File(dir, "MANIFEST.MF"), "Manifest-Version: 1.0\n" + getAttributes());
	}

	@Override
	public void writeJad(File jadfile) {
		// The JAD adds the jar URL and size to the manifest attributes; jarSize is 0 until it is
		// set.
		write(jadfile, getAttributes() + "MIDlet-Jar-URL: " + getJAD_MIDlet_Jar_URL() + "\n"
				+ "MIDlet-Jar-Size: " + jarSize + "\n");
	}
}
