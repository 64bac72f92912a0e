/*
 * Holds its EpubView, a tag and a flag; getTag returns a constant, not the field.
 */
package app.reader;

final class ScriptBridge 
{
	final EpubView owner;
	String tag;
	boolean flag;

	ScriptBridge(EpubView instance) 
	{
		owner = instance;
		tag = new String();
		flag = false;
	}
	
	public String getTag() 
	{
	    return "GJI";
	}
}
