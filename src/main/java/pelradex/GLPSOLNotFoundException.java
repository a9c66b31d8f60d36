/*
 * A checked exception that carries only a message, passed to Exception.
 */
package pelradex;

@SuppressWarnings("serial")
class GLPSOLNotFoundException extends Exception 
{
	public GLPSOLNotFoundException(String msg) 
	{
		super(msg);
	}
}
