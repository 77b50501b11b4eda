package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the archive at zipLocation into outFolder. Returns false on any IOException and true
 * otherwise.
 */
public class ZipExtractor {

    /** The zip archive being extracted. */
	public ZipFile zipFile;
	public int BUFFER = 4096; 
	public byte[] buffer=new byte[BUFFER];  

	public ZipExtractor() {
	}

	/**
	 * Extracts a zip archive.
	 * 
	 * @param zipLocation
	 *            The location of the zip archive.
	 */
	public boolean extract(String zipLocation,String outFolder,String newname) {

		FileOutputStream fileOut=null;
		InputStream inputStream=null;
		
		try {
			zipFile = new ZipFile(zipLocation);
			Enumeration eumeration=zipFile.entries();  
			while(eumeration.hasMoreElements())  
			{  
				ZipEntry entry=(ZipEntry) eumeration.nextElement();  
				// Each entry is written under the folder newname, at its own name.
				File storedFile = new File(outFolder+File.separator+newname, entry.getName());
				int p1=-1;
				
		
				// Names ending in "/" are directories: they are created and get no file copy.
				if (entry.getName().endsWith("/"))  
				{  
					storedFile.mkdirs();  
					continue;  
				}  
				File pageParent = storedFile.getParentFile();  
				if (!pageParent.exists())  
				{  
					pageParent.mkdirs();  
				}  
				inputStream = zipFile.getInputStream(entry);  
				fileOut = new FileOutputStream(storedFile);  

				// Copies in 4096-byte chunks. A read result of 0 or -1 ends the copy.
				while ((p1 = inputStream.read(buffer)) > 0)//buffer中的内容送到stored_file去  
				{  
					fileOut.write(buffer, 0, p1);  
				}  
				fileOut.close();  
				inputStream.close();
			}
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (IOException e) {
			
			e.printStackTrace();
			// What the failed entry left open is closed, and so is the archive.
			try {
				if (fileOut != null) fileOut.close();
				if (inputStream != null) inputStream.close();
				if (zipFile != null) zipFile.close();
			} catch (IOException e2) {
			}
			return false;
		}
		
		
		return true;
	}

}
