/*
 * A checked exception that carries only a message, passed to Exception.
 */
package pelradex;

@SuppressWarnings("serial")
class DirectoryNotFoundException extends Exception 
{
	public DirectoryNotFoundException(String msg) 
	{
		super(msg);
	}
}
