/*
 * Loads an EPUB package from a folder or served root and fills this object's public fields with
 * its metadata, manifest, spine, guide and layout hints. checkInput builds rootUrl from baseUrl
 * and fileName. load or loadAndPost then read META-INF/encryption.xml, META-INF/container.xml (to
 * find the OPF), the display-options file and finally the OPF. parseOpf ends in completeSpine2,
 * which resolves spine paths, picks tocPath and tocType, and fills the id-to-index map that
 * parseToc and getSpineIndex later rely on. Most parse failures are rethrown unchecked through
 * sneakyThrow.
 */
package app.reader;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EpubParser
{
  private final String logTag = "ParseXML";
  /**
   * Set true only after every step of load or loadAndPost has returned without an exception.
   */
  boolean finished = false;
  /**
   * Set by parseOpf from rendition:spread: auto 0, landscape 1, portrait 2, both 4, none 8; also
   * forced to 8 by a manifest id carrying a specific marker.
   */
  public int spread = 0;
  /**
   * Turned on by an OPF rendition:layout of pre-paginated or by a display-options fixed-layout
   * option. loadDisplayOptions runs before parseOpf, so the OPF can only switch it on after that.
   */
  public boolean fixedLayout;
  public int viewportWidth;
  public int viewportHeight;
  public double aspectRatio;
  /**
   * Set by parseOpf from rendition:orientation: auto 0, landscape 1, portrait 2.
   */
  public int orientation = 0;
  public String baseUrl = new String();
  /**
   * Name of the book file, whose text up to its last dot becomes baseName and the last segment of
   * rootUrl.
   */
  public String fileName = new String();
  /**
   * Every META-INF and OPF address is built from this; when it is already non-empty, checkInput
   * skips buildBaseUrl entirely.
   */
  public String rootUrl = new String();
  /**
   * Full URL of the OPF after parseContainer; opfDir is its parent and prefixes every manifest
   * href.
   */
  public String opfPath = new String();
  public String opfDir = new String();
  /**
   * Resolved by completeSpine2 as opfDir plus the chosen TOC href; it ends in "null" when no TOC
   * was found, which parseNcx and parseNav treat as no TOC.
   */
  public String tocPath = new String();
  public String baseName = new String();
  public String sourceText = new String();
  public ContainerNode rootSeq = new ContainerNode();
  public String title = new String();
  public String creator = new String();
  public String publisher = new String();
  public String subject = new String();
  public String source = new String();
  public String rights = new String();
  public String identifier = new String();
  public String language = new String();
  public String date = new String();
  public String extraMetadata = new String();
  public String description = new String();
  /**
   * ManifestItem objects in document order, so their positions match the order of item elements in
   * the OPF.
   */
  public ArrayList manifest = new ArrayList();
  /**
   * SpineItem objects; after completeSpine2 it holds only linear entries, and the non-linear ones
   * are moved to nonLinearItems.
   */
  public ArrayList spine = new ArrayList();
  public ArrayList guideReferences = new ArrayList();
  public ArrayList nonLinearItems = new ArrayList();
  public ItemList toc = new ItemList();
  /**
   * 0 for an NCX and 1 for an XHTML nav document, set by whichever search in getTocPath matched.
   */
  public int tocType;
  public String tocId = new String();
  public String displayOptionsPath;
  /**
   * Stays null unless parseEncryption read encryption.xml successfully; encryptionParsed records
   * the same outcome.
   */
  public Encryption encryption;
  boolean encryptionParsed;
  
  /**
   * Decoded manifest href to item id, filled in parseOpf. The second map, idref to position in the
   * linear spine, is filled at the end of completeSpine2.
   */
  Map hrefToId = new HashMap();
  Map idToSpineIndex = new HashMap();
  public boolean rtl = false;
  public boolean cjkText = false;
  /**
   * Content of the last meta whose name contains "cover"; compared case-insensitively with
   * manifest ids to pick coverItem.
   */
  String coverId = "";
  int selectedIndex = -1;
  public ManifestItem coverItem = null;
  public String note = "";
  public boolean fileSource = false;
  public boolean pubCoderMade = false;
  public boolean sigilMade = false;
  /**
   * Used only when non-empty and airplane mode is off; otherwise getHost falls back to localhost.
   */
  public String host = "";
  /**
   * Collects one Platform per platform element of the display-options file; it is never cleared,
   * so repeated loads keep adding to it.
   */
  ItemHolder platformOptions = new ItemHolder();
  Context context = null;
  
 

  public EpubParser()
  {
    fileSource = false;
  }
  
  public EpubParser(Context context)
  {
	this.context = context;
    fileSource = false;
  }

  public EpubParser(Context context, boolean token)
  {
	this.context = context;
    fileSource = token;
  }
  
  /**
   * Decodes the stream as UTF-8 line by line and appends "\n" after every line, so CRLF endings
   * become LF and a last line without a terminator still gains one. An I/O error mid-read returns
   * whatever was read so far, and the input stream is closed in every case.
   */
  private static String readStream(InputStream is) throws UnsupportedEncodingException {
	    BufferedReader reader = new BufferedReader(
	            new InputStreamReader(is, "UTF-8"));  
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
  }
  
  /**
   * Compiles the pattern on each call and returns the whole first match, or "" when nothing
   * matches, so callers get an empty string rather than null.
   */
  private String findFirst(String str, String pattern){
	  Pattern p = Pattern.compile(pattern);
	  Matcher m = p.matcher(str);
	  return m.find() ? m.group(0) : "";	  
  }

  /**
   * Walks every interface and returns the first non-loopback address of the requested family. A
   * colon marks IPv6; for IPv6 the zone after '%' is dropped and the text is upper-cased, so
   * "fe80::1%wlan0" becomes "FE80::1". No match and any exception both give "".
   */
  public static String localIpAddress(final boolean useIPv4) 
  {
      try { //Gets ip address, etc
          List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
          for (NetworkInterface intf : interfaces) {
              List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
              for (InetAddress addr : addrs) {
                  if (!addr.isLoopbackAddress()) {
                      String sAddr = addr.getHostAddress();
                      boolean isIPv4 = sAddr.indexOf(':')<0;
                      if (useIPv4) {
                          if (isIPv4) 
                              return sAddr;
                      } else {
                          if (!isIPv4) {
                              final int delim = sAddr.indexOf('%'); //Drop ip6 zone suffix
                              return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                          }
                      }
                  }
              }
          }
      } 
      catch (Exception e) {} //Ignore, returns an empty address
      return "";
  }
  
  /**
   * Reads the system airplane-mode setting with a default of 0; any non-zero value counts as on.
   */
  private static boolean isAirplaneModeOn(Context context) 
  {
      return Settings.System.getInt(context.getContentResolver(),
              Settings.System.AIRPLANE_MODE_ON, 0) != 0;

  }
  
  private void buildBaseUrl(int port) {
	  // checkInput has already rejected an empty baseUrl, so charAt on the last index has a
	  // character to read.
	  if(this.baseUrl.charAt(this.baseUrl.length()-1) == '/')
		this.baseUrl = this.baseUrl.substring(0, this.baseUrl.length()-1);		
	  this.baseUrl = fileSource ? "file://" + baseUrl : "http://" + getHost() + ":" + port;
	  
	  this.baseName = stripExtension(fileName);
	  rootUrl = this.baseUrl + '/' + this.baseName;
  }
  
  /**
   * Cuts at the last dot of the whole string, so "a.b.epub" gives "a.b"; text without a dot is
   * returned unchanged.
   */
  private String stripExtension (String str) {
      if (str == null) return null;
      int pos = str.lastIndexOf(".");
      if (pos == -1) return str;
      return str.substring(0, pos);
  }
	
  /**
   * The display-options file is optional: any failure, including a missing file, is swallowed here
   * and only resets fixedLayout to false.
   */
  private void loadDisplayOptions()
  {
	displayOptionsPath = rootUrl + "/" + "META-INF/com.apple.ibooks.display-options.xml";
	try {
		parsePlatforms();
	} catch (Exception e) {
		fixedLayout = false;
	}
  }
  
  /**
   * && binds tighter than ||, so airplane mode is checked only when a context exists, and only
   * after host has proved non-empty.
   */
  private String getHost() {	
    return (host == null || host.isEmpty() || context != null && EpubParser.isAirplaneModeOn(context))  ? "localhost" : host;
  }
  
  /**
   * A Handler built without a Looper binds to the calling thread, so that thread must have one or
   * the constructor throws. The ParseTask runs later on that thread, after the current call has
   * returned.
   */
  private void scheduleTask() {  	
  	Handler mainHandler = new Handler();
  	Runnable parseTask = new ParseTask(this);
  	mainHandler.post(parseTask);  	
  }  

  /**
   * Parses the media overlay at the spine item's encodedPath with a fresh DOM parser and converts
   * its first body element through parseSeq. A path containing "null" is treated as having no
   * overlay and returns null, so callers must handle null; other failures are rethrown unchecked.
   */
  public ContainerNode parseBody(SpineItem sp)
  {
	try
	{
  	  Document doc = null;
      String src = sp.encodedPath;
      if (src.contains("null"))
      {
        return null;
      }
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(src);
      NodeList nl = doc.getElementsByTagName("body");
      Node body = nl.item(0);
      return parseSeq(body);
	}
    catch (Exception ex)
    {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Builds a ContainerNode tree from a SMIL body or seq element. On a non-body element the id goes
   * into href, epub:textref into id and epub:type into label. Children are matched by local name
   * ignoring case: par becomes a MediaFragment with its text and audio references, seq recurses,
   * and everything else, such as whitespace text nodes named "#text", is skipped.
   */
  public ContainerNode parseSeq(Node p)
  {
	try
	{
	  ContainerNode seq = new ContainerNode();
	  String name = p.getNodeName();
	  String localName = localName(name);
	  // The full node name is compared here, not the local name, so only an element literally
	  // named body takes the "body" branch.
	  if (name.equalsIgnoreCase("body"))
	  {
	    seq.href = "body";
	  }
	  else
	  {
	    if (p.getAttributes().getNamedItem("id") != null)
	    {
	      seq.href = p.getAttributes().getNamedItem("id").getNodeValue();
	    }
	    if (p.getAttributes().getNamedItem("epub:textref") != null)
	    {
	      seq.id = p.getAttributes().getNamedItem("epub:textref").getNodeValue();
	    }
	    if (p.getAttributes().getNamedItem("epub:type") != null)
	    {
	      seq.label = p.getAttributes().getNamedItem("epub:type").getNodeValue();
	    }
	  }
	  NodeList nl = p.getChildNodes();
	  for (int i = 0; i < nl.getLength(); i++)
	  {
		Node child = nl.item(i);
	    name = child.getNodeName();
	    localName = localName(name);
	    if (localName.equalsIgnoreCase("par"))
	    {
	      MediaFragment frag = new MediaFragment();
	      if (child.getAttributes().getNamedItem("id") != null)
	      {
	        frag.id = child.getAttributes().getNamedItem("id").getNodeValue();
	      }
	      if (child.getAttributes().getNamedItem("epub:type") != null)
	      {
	        frag.epubType = child.getAttributes().getNamedItem("epub:type").getNodeValue();
	      }
	      NodeList nl2 = child.getChildNodes();
	      for (int j = 0; j < nl2.getLength(); j++)
	      {
			Node gcn = nl2.item(j);
	        name = gcn.getNodeName();
	        localName = localName(name);
	        // Grandchildren are checked by name before getAttributes is called, which matters
	        // because text nodes return null attributes.
	        if (localName.equalsIgnoreCase("text"))
	        {
	          if (gcn.getAttributes().getNamedItem("id") != null)
	          {
	            frag.text.id = gcn.getAttributes().getNamedItem("id").getNodeValue();
	          }
	          if (gcn.getAttributes().getNamedItem("src") != null)
	          {
	            frag.text.src = gcn.getAttributes().getNamedItem("src").getNodeValue();
	          }
	        }
	        if (localName.equalsIgnoreCase("audio"))
	        {
	          if (gcn.getAttributes().getNamedItem("id") != null)
	          {
	            frag.audio.id = gcn.getAttributes().getNamedItem("id").getNodeValue();
	          }
	          if (gcn.getAttributes().getNamedItem("src") != null)
	          {
	            frag.audio.src = gcn.getAttributes().getNamedItem("src").getNodeValue();
	          }
	          if (gcn.getAttributes().getNamedItem("clipBegin") != null)
	          {
	            frag.audio.clipBeginText = gcn.getAttributes().getNamedItem("clipBegin").getNodeValue();
	          }
	          if (gcn.getAttributes().getNamedItem("clipEnd") != null)
	          {
	            frag.audio.clipEndText = gcn.getAttributes().getNamedItem("clipEnd").getNodeValue();
	          }
	        }
	      }
	      // Runs after both clip attributes are collected, so it sees the final begin and end
	      // texts.
	      frag.audio.normalizeClip();
	      seq.addChild(frag);
	    }
	    if (localName.equalsIgnoreCase("seq"))
	    {
	      seq.addChild(parseSeq(child));
	    }
	  }
	  return seq;
	}
	catch (Exception ex)
	{
	  throw ex;
	}
  }

  /**
   * Compares the decoded file name of the spine item's path with the decoded last segment of each
   * TOC href, ignoring case; the first TOC entry in order wins. For example, a path ending
   * "Text/ch%201.xhtml" matches a TOC href "ch%201.xhtml", both decoding to "ch 1.xhtml". With no
   * match, index 0 returns "Title" and any other index null; any exception also yields null.
   */
  String findSpineTitle(int spineIndex)
  {
	try
	{
      SpineItem spineItem = (SpineItem)spine.get(spineIndex);
      File epubFile = new File(spineItem.path);
      String fileName = URLDecoder.decode(epubFile.getName(), "UTF-8");
      String title = null;
      boolean hasTitle = false;
      for (int i = 0; i < toc.size(); i++)
      {
        NavPoint navPt = toc.getItem(i);
        // Takes the text after the first '#', or the whole href when there is none, since indexOf
        // returns -1 and -1 + 1 is 0.
        String href = navPt.href.substring(navPt.href.indexOf("#") + 1);
        File tocFile = new File(href);
        if (URLDecoder.decode(tocFile.getName(), "UTF-8").equalsIgnoreCase(fileName))
        {
          title = navPt.label;
          hasTitle = true;
          break;
        }
      }
      if ((!hasTitle || title == null) && spineIndex == 0)
      {
        return "Title";
      }
      return title;
	}
	catch (Exception ex)
    {
      return null;
    }
  }

  /**
   * Returns null instead of throwing, for example on a malformed "%" escape or a null input.
   */
  String decodeUrl(String input)
  {
	try
	{
      return URLDecoder.decode(input, "UTF-8");
    }
    catch (Exception ex)
    {
      return null;
    }
  }

  /**
   * Depends on both the toc and each item's path, so it needs parseToc and completeSpine2 to have
   * run first.
   */
  void assignTitles()
  {
	for (int i = 0; i < spine.size(); i++)
	{
      SpineItem item = (SpineItem)spine.get(i);
      item.title = findSpineTitle(i);
    }
  }

  /**
   * Looks the decoded href up exactly in hrefToId first. Failing that, it scans the manifest for
   * hrefs containing it, and the last containing item wins because the loop does not break. Index
   * 0 is returned both for a real first chapter and for "not found": no id at all, or an id
   * missing from the index map (such as a removed non-linear item), whose null unboxing throws and
   * is caught.
   */
  int getSpineIndex(String href)
  {
    href = decodeUrl(href);
    String idref = (String)hrefToId.get(href);
    if (idref == null || idref.length() == 0)
    {
      for (int i = 0; i < manifest.size(); i++)
      {
        ManifestItem item = (ManifestItem)manifest.get(i);
        if (item.href.contains(href))
        {
          idref = item.id;
        }
      }
    }
    if (idref == null || idref.length() == 0)
    {
      return 0;
    }
    int index = 0;
    try
    {
      index = (Integer)idToSpineIndex.get(idref);
    }
    catch (Exception ex)
    {
    }
    return index;
  }

  /**
   * Fetches every manifest entry whose href contains ".css" from opfDir and looks for "direction:
   * rtl" with any spacing around the colon. A match sets rtl true and nothing here sets it back to
   * false. readUrl gives "" for an unreadable sheet, so such a sheet simply does not match.
   * cjkText was already computed in parseOpf, so an rtl found here does not affect it.
   */
  public void detectRtl()
  {
	for (int i = 0; i < manifest.size(); i++)
	{
	  ManifestItem item = (ManifestItem)manifest.get(i);
	  if (!item.href.contains(".css"))
	  {
	    continue;
	  }
	  String href = opfDir + "/" + item.href;
	  String css = readUrl(href);
	  String direction = findFirst(css, "direction\\s*:\\s*rtl");
	  if (direction == null)
	  {
	    break;
	  }
	  if (!direction.isEmpty())
	  {
	    rtl = true;
	  }
	}
  }
  
  /**
   * Throws unchecked when either input is empty. The URLs are built only while rootUrl is empty,
   * so a later call ignores a new port and a new host.
   */
  public void checkInput(int port)
  {
	  if(baseUrl.isEmpty() || fileName.isEmpty()){
		  throw sneakyThrow(new InvalidInputException("FileName or BaseDirectory is mission."));
	  }	  
	  if(rootUrl.isEmpty())
		  buildBaseUrl(port);
  }
	
  /**
   * Returns "" for an empty spine or an index past the end; otherwise it returns the title stored
   * by assignTitles, which may be null.
   */
  public String getSpineTitle(int index)
  {
    if (spine == null || spine.size() == 0)
    {
      return "";
    }
    if (index > spine.size() - 1)
    {
      return "";
    }
    return ((SpineItem)spine.get(index)).title;
  }

  /**
   * Resolves tocPath first, which also sets tocType and may overwrite tocId. For each spine item
   * it stores opfDir plus the manifest href as path and the bare href as relativePath. It then
   * moves items whose linear value contains "no" to nonLinearItems and maps each remaining idref
   * to its new position. Any exception is only printed, leaving the later steps undone.
   */
  public void completeSpine2()
  {
    try
    {
      Log.w("EPub", "completeSpine()");
      tocPath = opfDir + "/" + getTocPath();
      int spineSizeOrg = spine.size();
      for (int i = 0; i < spine.size(); i++)
      {
    	SpineItem item = (SpineItem)spine.get(i);
        String href = getHrefById(item.idref);
        item.path = opfDir + "/" + href;
        item.relativePath = href;
        if (hasMediaOverlay(item.idref))
        {
          // Only the overlay's file name is URL-encoded, so directories keep their slashes:
          // "smil/chapter 1.smil" becomes opfDir + "/smil/chapter+1.smil".
          String mediaHref = getHrefById(getMediaOverlayById(item.idref));
          String fileName = fileNameOf(mediaHref);
          String name = mediaHref.replace(fileName, URLEncoder.encode(fileName, "UTF-8"));
          item.encodedPath = opfDir + "/" + name;
          item.encoded = true;
        }
      }
      for (Object obj : spine)
      {
    	SpineItem item = (SpineItem)obj;
        if (item.linear.contains("no"))
        {
          nonLinearItems.add(item);
        }
      }
      // Removing from the back keeps the indexes of the entries not yet visited valid.
      for (int i = spineSizeOrg - 1; i >= 0; i--)
      {
        if (((SpineItem)spine.get(i)).linear.contains("no"))
        {
          spine.remove(i);
        }
      }
      // Built after the removals, so the stored indexes refer to the linear spine that readers
      // see.
      for (int i = 0; i < spine.size(); i++)
      {
        SpineItem item = (SpineItem)spine.get(i);
        idToSpineIndex.put(item.idref, i);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void log(String val)
  {
	if (PortUtil.isDebug())
	  Log.w("EPub", val);
  }

  /**
   * Resolves the cover against opfDir, or returns null when neither a cover meta nor the image
   * fallback in parseOpf found one.
   */
  public String getCoverPath()
  {
    if (coverItem != null)
    {
      String href = coverItem.href;
      return opfDir + "/" + href;
    }
    return null;
  }

  /**
   * Linear search returning the href of the first item with an equal id, or null.
   */
  public String getHrefById(String itemId)
  {
    for (int i = 0; i < manifest.size(); i++)
    {
      ManifestItem item = (ManifestItem)manifest.get(i);
      if (item.id.equals(itemId))
      {
        return item.href;
      }
    }
    return null;
  }

  /**
   * Runs checkInput, then the encryption file and the onLoaded hook, then container, display
   * options and OPF. A failure in encryption.xml, including its absence, is only printed, and in
   * that case onLoaded is skipped because it comes after parseEncryption. Other failures propagate
   * and leave finished false. Unlike loadAndPost, this does not scan CSS for direction or post the
   * ParseTask.
   */
  public void load(int port)
  {
	try
	{
	  checkInput(port);
	  try
	  {
	    parseEncryption();
	    onLoaded();
	  }
	  catch (Exception ex)
	  {
	    ex.printStackTrace();
	  }
	  parseContainer();
	  loadDisplayOptions();
	  parseOpf();
	  finished = true;
	}
	catch (Exception ex)
    {
      throw ex;
    }
  }

  /**
   * Tries, in order, the manifest id equal to tocId (defaulting to "ncx" when blank or containing
   * "null"), which gives type 0. Next comes id "toc", then the first item whose properties contain
   * "nav", both giving type 1. The type follows which search matched, not the item's media type.
   * Returns null when all three fail, after tocId has been overwritten with "toc".
   */
  public String getTocPath()
  {
    if (tocId == null || tocId.length() == 0 || tocId.contains("null"))
    {
      tocId = "ncx";
    }
    for (int i = 0; i < manifest.size(); i++)
    {
      ManifestItem it = (ManifestItem)manifest.get(i);
      if (it.id.equals(tocId))
      {
        tocType = 0;
        return it.href;
      }
    }
    tocId = "toc";
    for (int i = 0; i < manifest.size(); i++)
    {
      ManifestItem it = (ManifestItem)manifest.get(i);
      if (it.id.equals(tocId))
      {
        tocType = 1;
        return it.href;
      }
    }
    for (int i = 0; i < manifest.size(); i++)
    {
      ManifestItem it = (ManifestItem)manifest.get(i);
      if (it.properties.contains("nav"))
      {
        tocType = 1;
        return it.href;
      }
    }
    return null;
  }

  public String fileNameOf(String s)
  {
    return s.replaceFirst(".*/([^/?]+).*", "$1");
  }

  /**
   * Same sequence as load, except that onLoaded runs before parseEncryption, so it is called even
   * when the encryption file is absent. Afterwards detectRtl fetches every stylesheet and the
   * ParseTask is posted. finished is set before the posted task runs.
   */
  public void loadAndPost(int port)
  {
	try
	{
      checkInput(port);
      try {
    	onLoaded();
        parseEncryption();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      parseContainer();
      loadDisplayOptions();
      parseOpf();
      detectRtl();
      scheduleTask();
      finished = true;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }

  /**
   * Returns the text after the last colon, so "dc:title" gives "title", while "#text" and
   * unprefixed names are returned as they are.
   */
  public String localName(String input)
  {
    if (input == null)
    {
      return null;
    }
    int index = input.lastIndexOf(":");
    if (index == -1)
    {
      return input;
    }
    return input.substring(index + 1, input.length());
  }

  /**
   * Reads container.xml with a one-second connect timeout (no read timeout is set) and takes
   * full-path from the first rootfile element. For example, "OEBPS/content.opf" gives opfPath
   * rootUrl + "/OEBPS/content.opf" and opfDir rootUrl + "/OEBPS". A missing element or attribute
   * throws and is rethrown unchecked.
   */
  public void parseContainer() {
	try	{
      String containerPath = rootUrl + "/" + "META-INF/container.xml";
      URL url = new URL(containerPath);
      URLConnection connection = url.openConnection();
      connection.setConnectTimeout(1000);
      Document doc = null;
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(connection.getInputStream());
      NodeList nl = doc.getElementsByTagName("rootfile");
      Node rootfile = nl.item(0);
      String opfPath = rootfile.getAttributes().getNamedItem("full-path").getNodeValue();
      this.opfPath = rootUrl + "/" + opfPath;
      opfDir = parentDir(this.opfPath);
	}
	catch (Exception ex){
	  ex.printStackTrace();
      throw sneakyThrow(ex);
	}
  }

  /**
   * Returns the media-overlay id of the first manifest item with this id, or null when there is
   * none.
   */
  public String getMediaOverlayById(String itemId)
  {
    for (int i = 0; i < manifest.size(); i++)
    {
      ManifestItem item = (ManifestItem)manifest.get(i);
      if (item.id.equals(itemId))
      {
        return item.mediaOverlay;
      }
    }
    return null;
  }

  /**
   * Reads every platform element and its children named exactly "option". A fixed-layout option of
   * "true" or "false" sets the flag, later options overriding earlier ones, while other values
   * leave it unchanged. Each Platform is added before it is filled, so a missing name attribute
   * throws with a partial entry already kept.
   */
  public void parsePlatforms()
  {
	try
	{
      Document doc = null;
      String src = displayOptionsPath;
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(src);
      NodeList nl = doc.getElementsByTagName("platform");
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node node = nl.item(i);
        Platform platform = new Platform();
        platformOptions.items.add(platform);
        platform.name = node.getAttributes().getNamedItem("name").getNodeValue();
        NodeList nl2 = node.getChildNodes();
        for (int j = 0; j < nl2.getLength(); j++)
        {
          Node nd = nl2.item(j);
          if (nd.getNodeName().equals("option"))
          {
            PlatformOption opt = new PlatformOption();
            opt.name = nd.getAttributes().getNamedItem("name").getNodeValue();
            opt.value = nd.getTextContent();
            if (opt.name.equals("fixed-layout") && opt.value.equals("true"))
            {
              fixedLayout = true;
            }
            else
            if (opt.name.equals("fixed-layout") && opt.value.equals("false"))
            {
              fixedLayout = false;
            }
            platform.options.add(opt);
          }
        }
      }
	}
	catch (Exception ex)
    {
      throw sneakyThrow(ex);
    }
  }

  public String parentDir(String path)
  {
	File file = new File(path);
	String str = file.getParent();
	if (str.contains("http:")){
		return str.replace("http:", "http:/");
	}
	    
	return str; 
  }

  /**
   * Reads encryption.xml with a one-second connect timeout and creates the Encryption only once
   * the document has parsed. The default factory is not namespace-aware, so getElementsByTagName
   * matches the literal names EncryptedData and EncryptedKey, while their children are matched by
   * local name. For each entry the Id attribute becomes title, EncryptionMethod becomes value,
   * KeyInfo becomes info and CipherData becomes extra; a repeated child overwrites the earlier
   * one.
   */
  public void parseEncryption()
  {
	try
	{
      String containerPath = rootUrl + "/" + "META-INF/encryption.xml";
      URL url = new URL(containerPath);
      URLConnection connection = url.openConnection();
      connection.setConnectTimeout(1000);
      Document doc = null;
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(connection.getInputStream());
      encryption = new Encryption();
      encryptionParsed = true;
      if (doc.getDocumentElement().getAttributes().getNamedItem("uuid") != null)
      {
        encryption.uuid = doc.getDocumentElement().getAttributes().getNamedItem("uuid").getNodeValue();
      }
      NodeList nl = doc.getElementsByTagName("EncryptedData");
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node node = nl.item(i);
        ChapterInfo encryptedData = new ChapterInfo();
        if (node.getAttributes().getNamedItem("Id") != null)
        {
          encryptedData.title = node.getAttributes().getNamedItem("Id").getNodeValue();
        }
        NodeList nodes = node.getChildNodes();
        for (int j = 0; j < nodes.getLength(); j++)
        {
  		  Node nd = nodes.item(j);
          String nodeName = localName(nd.getNodeName());
          if (nodeName.equals("EncryptionMethod"))
          {
            EncryptionMethod method = new EncryptionMethod();
            if (nd.getAttributes().getNamedItem("Algorithm") != null)
            {
              method.algorithm = nd.getAttributes().getNamedItem("Algorithm").getNodeValue();
            }
            encryptedData.value = method;
          }
          if (nodeName.equals("KeyInfo"))
          {
            KeyInfo info = new KeyInfo();
            NodeList nl2 = nd.getChildNodes();
            for (int k = 0; k < nl2.getLength(); k++)
            {
              Node gc = nl2.item(k);
              String nodeName2 = localName(gc.getNodeName());
              if (nodeName2.equals("resource"))
              {
                info.resource = gc.getTextContent();
              }
              if (nodeName2.equals("KeyName"))
              {
                info.keyName = gc.getTextContent();
              }
              if (nodeName2.equals("RetrievalMethod"))
              {
                StringPair rm = new StringPair();
                if (gc.getAttributes().getNamedItem("URI") != null)
                {
                  rm.first = gc.getAttributes().getNamedItem("URI").getNodeValue();
                }
                if (gc.getAttributes().getNamedItem("Type") != null)
                {
                  rm.second = gc.getAttributes().getNamedItem("Type").getNodeValue();
                }
                info.retrievalMethod = rm;
              }
            }
            encryptedData.info = info;
          }
          if (nodeName.equals("CipherData"))
          {
            CipherData data = new CipherData();
            NodeList nl3 = nd.getChildNodes();
            for (int k = 0; k < nl3.getLength(); k++)
            {
              Node gc2 = nl3.item(k);
              String nodeName3 = localName(gc2.getNodeName());
              if (nodeName3.equals("CipherReference"))
              {
                if (gc2.getAttributes().getNamedItem("URI") != null)
                {
                  data.reference = gc2.getAttributes().getNamedItem("URI").getNodeValue();
                }
              }
              if (nodeName3.equals("CipherValue"))
              {
                data.value = gc2.getTextContent();
              }
            }
            encryptedData.extra = data;
          }
        }
        encryption.encryptedData.add(encryptedData);
      }
      // Same walk as the EncryptedData loop above, but it stores ChapterInfoAlt objects in
      // encryptedKeys.
      nl = doc.getElementsByTagName("EncryptedKey");
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node node = nl.item(i);
        ChapterInfoAlt encryptedKey = new ChapterInfoAlt();
        if (node.getAttributes().getNamedItem("Id") != null)
        {
          encryptedKey.title = node.getAttributes().getNamedItem("Id").getNodeValue();
        }
        NodeList nodes = node.getChildNodes();
        for (int j = 0; j < nodes.getLength(); j++)
        {
          Node nd = nodes.item(j);
          String nodeName = localName(nd.getNodeName());
          if (nodeName.equals("EncryptionMethod"))
          {
            EncryptionMethod method = new EncryptionMethod();
            if (nd.getAttributes().getNamedItem("Algorithm") != null)
            {
              method.algorithm = nd.getAttributes().getNamedItem("Algorithm").getNodeValue();
            }
            encryptedKey.value = method;
          }
          if (nodeName.equals("KeyInfo"))
          {
            KeyInfo info = new KeyInfo();
            NodeList nl2 = nd.getChildNodes();
            for (int k = 0; k < nl2.getLength(); k++)
            {
              Node gc = nl2.item(k);
              String nodeName2 = localName(gc.getNodeName());
              if (nodeName2.equals("resource"))
              {
                info.resource = gc.getTextContent();
              }
              if (nodeName2.equals("KeyName"))
              {
                info.keyName = gc.getTextContent();
              }
              if (nodeName2.equals("RetrievalMethod"))
              {
                StringPair rm = new StringPair();
                if (gc.getAttributes().getNamedItem("URI") != null)
                {
                  rm.first = gc.getAttributes().getNamedItem("URI").getNodeValue();
                }
                if (gc.getAttributes().getNamedItem("Type") != null)
                {
                  rm.second = gc.getAttributes().getNamedItem("Type").getNodeValue();
                }
                info.retrievalMethod = rm;
              }
            }
            encryptedKey.info = info;
          }
          if (nodeName.equals("CipherData"))
          {
            CipherData data = new CipherData();
            NodeList nl3 = nd.getChildNodes();
            for (int k = 0; k < nl3.getLength(); k++)
            {
              Node gc2 = nl3.item(k);
              String nodeName3 = localName(gc2.getNodeName());
              if (nodeName3.equals("CipherReference"))
              {
                if (gc2.getAttributes().getNamedItem("URI") != null)
                {
                  data.reference = gc2.getAttributes().getNamedItem("URI").getNodeValue();
                }
              }
              if (nodeName3.equals("CipherValue"))
              {
                data.value = gc2.getTextContent();
              }
            }
            encryptedKey.extra = data;
          }
        }
        encryption.encryptedKeys.add(encryptedKey);
      }
      log("parseEncryption finished");
	}
	catch (Exception ex){
	  ex.printStackTrace();
      throw sneakyThrow(ex);
	}
  }

  /**
   * Sets no timeout. Any IOException, including a malformed URL (a subclass of it), yields ""
   * rather than null.
   */
  public String readUrl(String url)
  {
    String content = "";
    try
    {
      URL url2 = new URL(url);
      URLConnection connection = url2.openConnection();
      InputStream is = connection.getInputStream(); 
      content = this.readStream(is);
    }
    catch (IOException e)
    {
    }
    return content;
  }
  
  /**
   * Relies on tocPath and tocType from completeSpine2, and on the index maps that getSpineIndex
   * reads, so it must run after parseOpf.
   */
  public void parseToc()
  {
	try {
      if (tocType == 0)
      {
        parseNcx();
      }
      else
      {
        parseNav();
      }
	}
	catch (Exception ex){
      throw ex;
	}
  }

  /**
   * getElementsByTagName returns nested navPoints as well, in document order, so the toc becomes a
   * flat pre-order list. A "content" child without src throws and is rethrown, and the label comes
   * from the last "text" child of navLabel.
   */
  public void parseNcx()
  {
	try
	{
	  if (tocPath.contains("null")){
	    return;
	  }

      URL url = new URL(tocPath);
      URLConnection connection = url.openConnection();
      connection.setConnectTimeout(1000);
      Document doc = null;
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(connection.getInputStream());
      NodeList list = doc.getElementsByTagName("navPoint");
      int item_number = 0;
      for (int i = 0; i < list.getLength(); i++)
      {
        Node node = list.item(i);
        String nodeName2 = localName(node.getNodeName());
        if (nodeName2.equals("navPoint"))
        {
          NavPoint item = new NavPoint();
          NodeList children = node.getChildNodes();
          for (int j = 0; j < children.getLength(); j++)
          {
            Node childNode = children.item(j);
            if (childNode.getNodeName().equals("navLabel"))
            {
              NodeList children2 = childNode.getChildNodes();
              for (int k = 0; k < children2.getLength(); k++)
              {
                Node childNode2 = children2.item(k);
                if (childNode2.getNodeName().equals("text"))
                {
                  item.label = childNode2.getTextContent();
                }
              }
            }
            if (childNode.getNodeName().equals("content"))
            {
              item.src = childNode.getAttributes().getNamedItem("src").getNodeValue();
              // Splits at the first '#': "ch1.xhtml#s2" gives href "ch1.xhtml" and fragment "s2",
              // and no '#' gives an empty fragment.
              int index = item.src.indexOf('#');
              if (index != -1)
              {
                item.href = item.src.substring(0, index);
                item.fragment = item.src.substring(index + 1, item.src.length());
              }
              else
              {
                item.href = item.src;
                item.fragment = "";
              }
            }
          }
          // Counts navPoint ancestors: a navPoint directly under navMap gets depth 0, and one
          // nested inside a single navPoint gets 1.
          Node parent = node.getParentNode();
          while (parent != null && parent.getNodeName().equals("navPoint"))
          {
            parent = parent.getParentNode();
            item.depth++;
          }
          item.order = item_number;
          // Index 0 also stands for "not found" here, as getSpineIndex returns it for unmatched
          // hrefs.
          item.chapterIndex = item.spineIndex = getSpineIndex(item.href);
          toc.addItem(item);
          item_number++;
        }
      }
	}
	catch (Exception ex){
      throw sneakyThrow(ex);
	}
  }

  /**
   * Decided by the first item with this id; an unknown id gives false.
   */
  public boolean hasMediaOverlay(String idref)
  {
	for (int i = 0; i < manifest.size(); i++)
	{
	  ManifestItem item = (ManifestItem)manifest.get(i);
	  if (item.id.equals(idref))
	  {
	    if (item.hasOverlay)
	    {
	      return true;
	    }
	    return false;
	  }
	}
	return false;
  }

  /**
   * Every a element anywhere in the nav document becomes a flat entry with depth 0, ordered by its
   * position among all anchors. Its label is the anchor's full text, including text in nested
   * elements. An anchor without href throws and is rethrown.
   */
  public void parseNav()
  {
	try
	{
	  if (tocPath.contains("null"))
	  {
	    return;
	  }
	  URL url = new URL(tocPath);
      URLConnection connection = url.openConnection();
      connection.setConnectTimeout(1000);
      Document doc = null;
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(connection.getInputStream());
      NodeList list = doc.getElementsByTagName("a");
      for (int i = 0; i < list.getLength(); i++)
      {
        NavPoint item = new NavPoint();
        Node node = list.item(i);
        item.src = node.getAttributes().getNamedItem("href").getNodeValue();
        int index = item.src.indexOf('#');
        if (index != -1)
        {
          item.href = item.src.substring(0, index);
          item.fragment = item.src.substring(index + 1, item.src.length());
        }
        else
        {
          item.href = item.src;
          item.fragment = "";
        }
        item.label = node.getTextContent();
        item.depth = 0;
        item.order = i;
        item.chapterIndex = item.spineIndex = getSpineIndex(item.href);
        toc.addItem(item);
      }
	}
	catch (Exception ex){
      throw sneakyThrow(ex);
	}
  }

  /**
   * Takes effect only through buildBaseUrl, which runs while rootUrl is empty, so it must be set
   * before the first load.
   */
  public void setHost(String val)
  {
	host = val;
  }

  /**
   * Parses the OPF in a fixed order: meta elements, Dublin Core metadata, manifest, spine, cover
   * fallback, guide and the CJK flag, and finally completeSpine2. Missing required attributes,
   * such as an item's id or href or an itemref's idref, throw and are rethrown unchecked.
   */
  public void parseOpf()
  {
	try
	{
      URL url = new URL(opfPath);
      URLConnection connection = url.openConnection();
      connection.setConnectTimeout(1000);
      Document doc = null;
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(connection.getInputStream());
      // Meta elements are read before the manifest so that coverId is known when each manifest
      // item is compared with it.
      NodeList list = doc.getElementsByTagName("meta");
      for (int i = 0; i < list.getLength(); i++)
      {
        Node meta = list.item(i);
        if (meta.getAttributes().getNamedItem("property") != null)
        {
          String property = meta.getAttributes().getNamedItem("property").getNodeValue();
          if (property.equals("rendition:layout"))
          {
            String val = meta.getTextContent();
            if (val != null && val.equals("pre-paginated"))
            {
              fixedLayout = true;
            }
          }
          if (property.equals("rendition:spread"))
          {
            String val = meta.getTextContent();
            if (val != null)
            {
              if (val.equals("none"))
              {
                spread = 8;
              }
              else
              if (val.equals("landscape"))
              {
                spread = 1;
              }
              else
              if (val.equals("portrait"))
              {
                spread = 2;
              }
              else
              if (val.equals("both"))
              {
                spread = 4;
              }
              else
              if (val.equals("auto"))
              {
                spread = 0;
              }
            }
          }
          if (property.equals("rendition:orientation"))
          {
            String val = meta.getTextContent();
            if (val != null)
            {
              if (val.equals("landscape"))
              {
                orientation = 1;
              }
              else
              if (val.equals("portrait"))
              {
                orientation = 2;
              }
              else
              if (val.equals("auto"))
              {
                orientation = 0;
              }
            }
          }
        }
        // A name meta without a content attribute throws here and aborts the whole parse.
        if (meta.getAttributes().getNamedItem("name") != null)
        {
          String name = meta.getAttributes().getNamedItem("name").getNodeValue();
          String content = meta.getAttributes().getNamedItem("content").getNodeValue();
          if (name.contains("cover"))
          {
            coverId = content;
          }
          // The generator flag requires a name containing "generator" and content containing a
          // specific text; sigilMade below only checks the name.
          if (name.contains("generator") && content.contains("PubCoder"))
          {
            pubCoderMade = true;
          }
          if (name.contains("Sigil")){
        	sigilMade = true;
          }
        }
      }
      // Tags are matched literally because the parser is not namespace-aware, hence the second
      // lookup for a prefixed metadata element.
      Node metadata = doc.getElementsByTagName("metadata").item(0);
      if (metadata == null){
        metadata = doc.getElementsByTagName("opf:metadata").item(0);
      }
      NodeList meta = metadata.getChildNodes();
      for (int i = 0; i < meta.getLength(); i++)
      {
        // Children are matched by local name so that dc: prefixes are ignored; a repeated element
        // such as a second creator overwrites the first.
        Node node = meta.item(i);
        String localName = localName(node.getNodeName());
        if (localName.equals("title")){
          title = node.getTextContent();
        }
        else if (localName.equals("creator")) {
          creator = node.getTextContent();
        }
        else if (localName.equals("subject")) {
          subject = node.getTextContent();
        }
        else if (localName.equals("language")) {
          language = node.getTextContent();
        }
        else if (localName.equals("rights")) {
          rights = node.getTextContent();
        }
        else if (localName.equals("publisher")) {
          publisher = node.getTextContent();
        }
        else if (localName.equals("identifier")) {
          identifier = node.getTextContent();
        }
        else if (localName.equals("description")) {
          description = node.getTextContent();
        }
        else if (localName.equals("source")) {
          source = node.getTextContent();
        }
        else if (localName.equals("date")) {
          date = node.getTextContent();
        }
      }
      NodeList mList = doc.getElementsByTagName("manifest").item(0).getChildNodes();
      for (int i = 0; i < mList.getLength(); i++)
      {
        Node node = mList.item(i);
        String localName = localName(node.getNodeName());
        if (localName.equals("item"))
        {
          ManifestItem item = new ManifestItem();
          item.id = node.getAttributes().getNamedItem("id").getNodeValue();
          // The manifest is read after every meta, so this marker wins over any rendition:spread
          // value.
          if (item.id.toLowerCase().contains("palaoo_options")){
            spread = 8;
          }
          item.href = node.getAttributes().getNamedItem("href").getNodeValue();
          if (node.getAttributes().getNamedItem("media-type") != null)
          {
            item.mediaType = node.getAttributes().getNamedItem("media-type").getNodeValue();
          }
          else if (node.getAttributes().getNamedItem("mediatype") != null){
            item.mediaType = node.getAttributes().getNamedItem("mediatype").getNodeValue();
          }
          if (node.getAttributes().getNamedItem("properties") != null){
            item.properties = node.getAttributes().getNamedItem("properties").getNodeValue();
          }
          if (node.getAttributes().getNamedItem("media-overlay") != null)
          {
            item.mediaOverlay = node.getAttributes().getNamedItem("media-overlay").getNodeValue();
            item.hasOverlay = true;
          }
          // Compared ignoring case, and a later matching item replaces an earlier one.
          if (item.id.equalsIgnoreCase(coverId)) {
            coverItem = item;
          }
          manifest.add(item);
          // Keyed by the decoded href so that lookups with either escaped or plain names agree;
          // when two hrefs decode alike, the later id wins.
          String href = decodeUrl(item.href);
          hrefToId.put(href, item.id);  
        }
      }
      Node spine_el = doc.getElementsByTagName("spine").item(0);
      try
      {
        // A missing spine or toc attribute throws inside this try and falls back to "ncx".
        tocId = spine_el.getAttributes().getNamedItem("toc").getNodeValue();
      }
      catch (Exception ex)
      {
        tocId = "ncx";
      }
      try
      {
        if (spine_el.getAttributes().getNamedItem("page-progression-direction").getNodeValue().equalsIgnoreCase("rtl"))
        {
          rtl = true;
        }
        else
        {
          rtl = false;
        }
      }
      catch (Exception ex)
      {
        rtl = false;
      }
      NodeList sList = spine_el.getChildNodes();
      for (int i = 0; i < sList.getLength(); i++)
      {
        Node node = sList.item(i);
        String localName = localName(node.getNodeName());
        if (localName.equals("itemref"))
        {
          SpineItem item = new SpineItem();
          item.idref = node.getAttributes().getNamedItem("idref").getNodeValue();
          Node linear_node = node.getAttributes().getNamedItem("linear");
          // An itemref without a linear attribute counts as "yes", so completeSpine2 keeps it.
          item.linear = linear_node != null ? linear_node.getNodeValue() : "yes";
          spine.add(item);
        }
      }
      // Fallback when no meta named the cover: the last image item whose href or id contains
      // "cover". itemIndex advances only on item nodes, keeping it aligned with the manifest list,
      // which was filled in the same order.
      if (coverItem == null)
      {
        doc.getElementsByTagName("manifest").item(0);
        int itemIndex = 0;
        for (int i = 0; i < mList.getLength(); i++)
        {
          Node node = mList.item(i);
          String localName = localName(node.getNodeName());
          if (localName.equals("item"))
          {
            ManifestItem item = (ManifestItem) manifest.get(itemIndex++);
            if (item.mediaType.contains("image"))
            {
              if (item.href.contains("cover") || item.id.contains("cover"))
              {
                coverItem = item;
              }
            }
          }
        }
      }
      Node nvgit = doc.getElementsByTagName("guide").item(0);
      if (nvgit != null){
        NodeList nl = nvgit.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)        {
          Node node = nl.item(i);
          String localName = localName(node.getNodeName());
          if (localName.equals("reference"))          {
            GuideReference ref = new GuideReference();
            if (node.getAttributes().getNamedItem("type") != null)
            {
              ref.type = node.getAttributes().getNamedItem("type").getNodeValue();
            }
            if (node.getAttributes().getNamedItem("title") != null)
            {
              ref.title = node.getAttributes().getNamedItem("title").getNodeValue();
            }
            if (node.getAttributes().getNamedItem("href") != null)
            {
              ref.href = node.getAttributes().getNamedItem("href").getNodeValue();
            }
            guideReferences.add(ref);
          }
        }
      }
      // Needs rtl from the spine and a language containing "ja", "ko" or "zh" anywhere, so "zh-TW"
      // counts.
      if (rtl && (language.contains("ja") || language.contains("ko") || language.contains("zh")))
      {
        cjkText = true;
      }
      else
      {
        cjkText = false;
      }
      // Runs last because it needs the full manifest and spine.
      completeSpine2();
	}
	catch (Exception ex)
    {
      ex.printStackTrace();
      throw sneakyThrow(ex);
    }
  }
  
    /**
     * Does nothing here. load calls it after parseEncryption, while loadAndPost calls it before.
     */
    public void onLoaded(){
    }

    public void useLocalAddressAsHost()
    {
      // Takes the first non-loopback IPv4 address; "" when none is found, which getHost then maps
      // to localhost.
      host = localIpAddress(true);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
      // The cast to T is erased, so nothing is checked at run time and the original exception
      // propagates unchanged. Callers write "throw sneakyThrow(ex)" only so the compiler sees the
      // path end.
      throw (T) thrown;
    }
}
