/*
 * A checked exception that carries only a message, passed to Exception.
 */
package pelradex;

@SuppressWarnings("serial")
class IncorrectNodeFileFormatException extends Exception 
{
	public IncorrectNodeFileFormatException(String msg) 
	{
		super(msg);
	}
}
