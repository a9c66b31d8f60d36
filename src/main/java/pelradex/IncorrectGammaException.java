/*
 * A checked exception that carries only a message, passed to Exception.
 */
package pelradex;

@SuppressWarnings("serial")
class IncorrectGammaException extends Exception 
{
	public IncorrectGammaException(String msg) 
	{
		super(msg);
	}
}
