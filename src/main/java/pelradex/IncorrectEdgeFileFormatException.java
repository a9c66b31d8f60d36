/*
 * A checked exception that carries only a message, passed to Exception.
 */
package pelradex;

@SuppressWarnings("serial")
class IncorrectEdgeFileFormatException extends Exception 
{
	public IncorrectEdgeFileFormatException(String msg) 
	{
		super(msg);
	}
}
