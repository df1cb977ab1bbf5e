/*
 * Holds one job argument and a flag; createJob in ConnectServer passes the value as an argument
 * and first copies it to the node when flagged as a file.
 */
package dordedor;

public class Parameter {
	private String value;

	private boolean isFile;

	public Parameter( String value, boolean isFile ) {
		this.value  = value;
		this.isFile = isFile;
	}

	public void setValue( String value ) {
		this.value = value;
	}

	public void setIsFile( boolean isFile ) {
		this.isFile = isFile;
	}

	public String getValue() {
		return this.value;
	}

	public boolean isFile() {
		return this.isFile;
	}
}
