/*
 * StylesheetResolver for an EpubView. get serves in-memory content for keys by substring, with the
 * first match winning. put looks at each loaded resource name, shows detection toasts, and
 * schedules a page change for page-like names that are not the current page.
 */
package app.reader;

class LoaderCallback implements StylesheetResolver
{
	
	final EpubView reader;

	LoaderCallback(EpubView reader) 
	{
		this.reader = reader;
	}

	@Override
	public String get(String key) 
	{
		// Unmatched keys return this empty string, and so do .css keys when the Adobe style is
		// enabled.
		String resultContent = "";
		
		if( key.contains("blank.html") ) 
		{
			resultContent = reader.htmlContent;
		} 
		else if( key.contains("fixedPages.html") ) 
		{
			resultContent = reader.pendingText;
		} 
		else if( key.contains("jumpPages.html") ) 
		{
			resultContent = reader.pendingPath;
		} 
		else if( key.contains("fixedScript.js") ) 
		{
			resultContent = BuildInfo.buildScript2();
			if( reader.customScript != null ) 
			{
				resultContent += reader.customScript;
			}
		} 
		else if (key.contains(".css")) 
		{
			if (!reader.isAdobeStyleEnabled()) 
			{
				resultContent = " Adobe ";
			}
		}
		
		return resultContent;
	}

	@Override
	public boolean contains(String key) 
	{
		return false;
	}

	@Override
	public void put(String param) 
	{
		// Names containing "-normal" are ignored before any other check runs.
		if (param.contains("-normal")) 
		{
			return;
		}
		if( param.contains("pubtree") ) 
		{
			reader.showToast("Namo Book is Detected. !!!!");
		}
		if( param.contains("vp_style") ) 
		{
			reader.showToast("Viewport book is Detected. !!!!");
		}
		if( param.contains("xhtml") || param.contains("html") || param.contains("htm") ) 
		{
			if( !reader.isCurrentPage(param) ) 
			{
				reader.pendingPageIndex = reader.findChapterIndex(param);
				// A result of -10 from findChapterIndex cancels the page change.
				if( reader.pendingPageIndex == -10 ) 
				{
					return;
				}
				// The index is stored on the reader before posting, so pageChangeTask can read it
				// when it runs a millisecond later.
				reader.handler.postDelayed( reader.pageChangeTask, 1);
			}	
		}
		return;
	}
	
}
