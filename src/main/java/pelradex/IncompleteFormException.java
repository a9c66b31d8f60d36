/*
 * A checked exception that carries only a message, passed to Exception.
 */
package pelradex;

@SuppressWarnings("serial")
class IncompleteFormException extends Exception 
{
	public IncompleteFormException(String msg) 
	{
		super(msg);
	}
}
