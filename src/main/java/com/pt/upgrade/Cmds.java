/*
 * Parses an XML command file into an ordered list of remove and copy commands. read takes the
 * first "root" element and walks only its direct child elements in document order. Each "remove"
 * element becomes a RemoveCmd holding dst, and each "copy" element becomes a CopyCmd holding src
 * and dst. Other elements and text nodes are skipped. Callers dispatch on each list entry with
 * instanceof.
 */
package com.pt.upgrade;

import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Cmds
{
	public static class RemoveCmd{
		String Dst;
	}
	public static class CopyCmd{
		String Src;
		String Dst;
	}
	
	public List<Object> getCmds() {return cmds;}
	/**
	 * Holds RemoveCmd and CopyCmd instances in the order they appear in the file.
	 */
	List<Object> cmds = new LinkedList<Object>();
	private Cmds()
	{
	}
	
	public static Cmds read(String fileName) throws Exception
	{
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // Do not resolve external entities from the command file
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder b = factory.newDocumentBuilder();
	    Document doc = b.parse(fileName); 
	    // If the file has no root element, item(0) is null and this line throws
	    // NullPointerException; nested elements below the children are never visited.
	    NodeList nl = doc.getElementsByTagName("root").item(0).getChildNodes();
	    Cmds ret = new Cmds();
	    for(int index=0;index<nl.getLength();index++)
	    {
	    	Node n = nl.item(index);
	    	if(!(n instanceof Element))
	    		continue;
	    	Element e = (Element)n;
	    	if(e.getNodeName().equals("remove")){
	    		RemoveCmd c = new RemoveCmd();
	    		c.Dst = e.getAttribute("dst");
	    		ret.cmds.add(c);
	    	}else if(e.getNodeName().equals("copy")){
	    		CopyCmd c = new CopyCmd();
	    		c.Src = e.getAttribute("src");
	    		c.Dst = e.getAttribute("dst");
	    		ret.cmds.add(c);
	    	}
	    }
	    return ret;
	}
}
