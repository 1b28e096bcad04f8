/*
 * Turns a UTF-8 XML publication string into a list of Category objects, each holding Item objects
 * with their images, links, videos, location and event dates. As side effects, it fills the shared
 * ConfigLanguage and Language stores. LoadFromString parses the string once to collect categories
 * and configuration defines, then hands the same string to LoadLanguageFromString, which parses it
 * a second time for msg entries. Only children of a top-level publication element are examined. A
 * category or item that fails to build comes back as null and is dropped, so the rest of the
 * document still loads.
 */
package com.solronor.CORE.Parsers;

import android.util.Log;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.BusinessObjects.UrlString;
import com.solronor.CORE.BusinessObjects.Video;
import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Utils.TextHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Has no fields, so every call builds its own DOM parser; results leave only through the returned
 * list and the class-level ConfigLanguage and Language stores.
 */
public class XmlParser implements IParser {
	
	/**
	 * Returns categories in document order and never returns null. If the XML cannot be parsed,
	 * the stack trace is printed and the list stays empty, but language loading still runs
	 * afterwards.
	 */
	public ArrayList<Category> LoadFromString(String pXmlString) {
		ArrayList<Category> Categories = new ArrayList<Category>();
		Categories.clear();
		
		try {
			// The parser is non-validating and namespace-unaware, so element names are matched as
			// plain strings such as "publication". Without validation, whitespace-only text nodes
			// can still appear among children, which is why every loop below filters by node name.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setValidating(false);
			docBuilderFactory.setIgnoringComments(true);
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			docBuilderFactory.setNamespaceAware(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		
			// The string is re-encoded as UTF-8 bytes before parsing; UTF-8 is always available on
			// the platform, so the UnsupportedEncodingException branch is not expected to run.
			ByteArrayInputStream ba = new ByteArrayInputStream(pXmlString.getBytes("UTF-8"));
			Document doc = docBuilder.parse(ba);
			
			// Normalize text representation
			doc.getDocumentElement().normalize();
			
			// These are the document's top-level nodes, so publication is found only when it is
			// the root element.
			NodeList L0Nodes = doc.getChildNodes();
			for(int L0Pos = 0; L0Pos < L0Nodes.getLength(); L0Pos++) {
				String L0NodeName =  L0Nodes.item(L0Pos).getNodeName();
				// Publication
				if (L0NodeName.equals("publication"))
				{
					NodeList L1Nodes = L0Nodes.item(L0Pos).getChildNodes();
					for(int L1Pos = 0; L1Pos < L1Nodes.getLength(); L1Pos++) {
						String L1NodeName =  L1Nodes.item(L1Pos).getNodeName();
						// Category
						if(!L1NodeName.equals("configuration")) {
							if (L1NodeName.equals("category"))
							{
								Category NewCat = GetCategoryFromNode(L1Nodes.item(L1Pos));
								if(NewCat != null) {
									Log.d("solronor", "NewCat: " + NewCat.getType());
									Categories.add(NewCat);
								}
							}
						}
						else {
							// Only define elements named org.language.list or org.language.this
							// are stored. A define missing its name or value attribute throws
							// inside the inner try, so only that define is skipped and the
							// following ones still load.
							NodeList Defines = L1Nodes.item(L1Pos).getChildNodes();
							for(int DefPos = 0; DefPos < Defines.getLength(); DefPos++) {
								if (Defines.item(DefPos).getNodeName().equals("define")) {
									try {
										NamedNodeMap DefAttribs = Defines.item(DefPos).getAttributes();
										String mName = DefAttribs.getNamedItem("name").getNodeValue();
										if ((mName.equals("org.language.list")) || (mName.equals("org.language.this"))) {
											ConfigLanguage.put(mName, DefAttribs.getNamedItem("value").getNodeValue());
										}
									} catch (Exception ex) { ex.printStackTrace(); }
								}
							}
						}
					}
				}
			}
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Load language
		LoadLanguageFromString(pXmlString);
		
		return Categories;
	}

	/**
	 * Returns null when a required id or type attribute is missing, because the resulting
	 * exception falls to the outer catch, and the caller then skips the category. The img, share
	 * and vote attributes are optional: the first is null-checked, the other two have their own
	 * try blocks that print and leave the category's defaults.
	 */
	private Category GetCategoryFromNode(Node pCategoryNode) {
		Category NewCat = new Category();
		try{
			
		NamedNodeMap Attribs = pCategoryNode.getAttributes();
		
		Node AttrId = Attribs.getNamedItem("id");
		Node AttrImg = Attribs.getNamedItem("img");
		Node AttrType = Attribs.getNamedItem("type");
		
		NewCat.setId(TextHelper.CleanHttpText(AttrId.getNodeValue()));
		Log.e("Categoria", AttrId.getNodeValue());
		
		if(AttrImg != null) {
			NewCat.setImage(TextHelper.CleanHttpText(AttrImg.getNodeValue()));
		}
		NewCat.setType(TextHelper.CleanHttpText(AttrType.getNodeValue()));
		
		try{
			Node AttrShare = Attribs.getNamedItem("share");
			NewCat.setShare(TextHelper.CleanHttpText(AttrShare.getNodeValue()));
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
		try{
			Node AttrVote = Attribs.getNamedItem("vote");
			// Only the exact lowercase text counts as true: vote="TRUE" or vote="1" sets false. A
			// missing vote attribute throws before setVote is called.
			NewCat.setVote((AttrVote.getNodeValue().equals("true")));
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
		NodeList NodosItem = pCategoryNode.getChildNodes();
		
		Log.i("Nodos de " + NewCat.getType(), String.valueOf(NodosItem.getLength()));
		// Only item children are turned into items. The category type is passed down because it
		// decides whether an item's share-url is also added as a link. An item that returns null
		// is dropped without discarding the category.
		for(int i1 = 0; i1 < NodosItem.getLength(); i1++){
			String ItemNodeName = NodosItem.item(i1).getNodeName();
			
			if(ItemNodeName.equals("item")){
				Item NewItem = GetItemFromNode(NodosItem.item(i1), NewCat.getType());
				if(NewItem != null) {
					NewCat.addItem(NewItem);
					Log.i("Evento: " + NewItem.getId(), NewItem.getTitle());
				}
			}
		}
		
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
		
		return NewCat;
	}

	/**
	 * Requires id and datetime attributes on the item. Any exception while reading a child, such
	 * as an image without a title or a non-numeric longitude, discards the whole item by returning
	 * null.
	 */
	private Item GetItemFromNode(Node pItemNode, String pCatType) {

		Item NewItem = new Item();
		try {
		
			NamedNodeMap Attribs = pItemNode.getAttributes();
			Node AttrId = Attribs.getNamedItem("id");
			NewItem.setId(TextHelper.CleanHttpText(AttrId.getNodeValue()));
		
			Node AttrDateTime = Attribs.getNamedItem("datetime");
			NewItem.setDateTime(TextHelper.CleanHttpText(AttrDateTime.getNodeValue()));
		
			NodeList NodosHijos = pItemNode.getChildNodes();
		
			int PosNodoHijoDeItem = 0;
			int Max = NodosHijos.getLength();
			while(PosNodoHijoDeItem  < Max) {			
			
				//El nombre del nodo hijo.
				String NombreNodo = NodosHijos.item(PosNodoHijoDeItem).getNodeName();

				//El valor del nodo hijo.
				String ValueNodo ="";
				// The value is the first child node's value; after normalize adjacent text is
				// merged, so for plain text content this is the full text. An element with no
				// children gives an empty string.
				NodeList Nodos = NodosHijos.item(PosNodoHijoDeItem).getChildNodes();
				if(Nodos.getLength()>0) {
					ValueNodo = Nodos.item(0).getNodeValue();
				}			
			
				// Whitespace text between child elements lands here and is skipped on purpose.
				if (NombreNodo.equals("#text")) {
				}
				else if (NombreNodo.equals("title")) {
					NewItem.setTitle(TextHelper.CleanHttpText(ValueNodo));
				}
				else if (NombreNodo.equals("thumbnail")) {
					NewItem.setThumbnail(TextHelper.CleanHttpText(ValueNodo));
				}
				else if (NombreNodo.equals("share-url")) {
					NewItem.setShareUrl(TextHelper.CleanHttpText(ValueNodo));
					
					// Outside "events" categories the share URL also becomes a link, using the URL
					// as both title and address; in "events" categories it is kept only as the
					// share URL.
					if(!pCatType.equals("events")){
						NewItem.addLink(new UrlString(TextHelper.CleanHttpText(ValueNodo),TextHelper.CleanHttpText(ValueNodo)));
					}
				}
				else if (NombreNodo.equals("description")) {
					NewItem.setDescription(TextHelper.CleanHttpText(ValueNodo));
				}
				else if (NombreNodo.equals("event-datetime")) {
					NewItem.setEventDateTime(TextHelper.CleanHttpText(ValueNodo));
				}
				else if(NombreNodo.equals("address")) {
					NewItem.setEventAddress(TextHelper.CleanHttpText(ValueNodo));
				}
				// Images
				else if (NombreNodo.equals("image")) {
					NamedNodeMap Attrs = NodosHijos.item(PosNodoHijoDeItem).getAttributes();
					Node AttrUrl = Attrs.getNamedItem("url");
					Node AttrTitle = Attrs.getNamedItem("title");
					
					String Url = TextHelper.CleanHttpText(AttrUrl.getNodeValue());
					String UrlTitle = TextHelper.CleanHttpText(AttrTitle.getNodeValue());
				
					// UrlString takes the title first and the URL second; both attributes are
					// required.
					NewItem.addImage(new UrlString(UrlTitle, Url));
				}
				// Links
				else if (NombreNodo.equals("link")) {
					NamedNodeMap Attrs = NodosHijos.item(PosNodoHijoDeItem).getAttributes();
					Node AttrUrl = Attrs.getNamedItem("url");
					Node AttrTitle = Attrs.getNamedItem("title");
					
					String Url = TextHelper.CleanHttpText(AttrUrl.getNodeValue());
					String UrlTitle = TextHelper.CleanHttpText(AttrTitle.getNodeValue());
				
					NewItem.addLink(new UrlString(UrlTitle, Url));
				}
				// Videos
				else if (NombreNodo.equals("video")) {
					// The player attribute is optional and defaults to an empty string, while url
					// and title must be present.
					String PlayerUrl = "";
					NamedNodeMap Attrs = NodosHijos.item(PosNodoHijoDeItem).getAttributes();
					Node AttrUrl = Attrs.getNamedItem("url");
					Node AttrPlayerUrl = Attrs.getNamedItem("player");
					Node AttrTitle = Attrs.getNamedItem("title");
					
					String Url = TextHelper.CleanHttpText(AttrUrl.getNodeValue());
					String UrlTitle = TextHelper.CleanHttpText(AttrTitle.getNodeValue());
				
					if(AttrPlayerUrl != null) {
						PlayerUrl = TextHelper.CleanHttpText(AttrPlayerUrl.getNodeValue());
					}
				
					NewItem.addVideo(new Video(UrlTitle,Url,PlayerUrl));
					
				}
				else if(NombreNodo.equals("location")) {
					NamedNodeMap Attrs = NodosHijos.item(PosNodoHijoDeItem).getAttributes();
					Node AttrLon = Attrs.getNamedItem("longitude");
					Node AttrLat = Attrs.getNamedItem("latitude");
					Node AttrUrl = Attrs.getNamedItem("url");
				
					// Missing or empty coordinates fall back to "0", so latitude="" parses as 0.0.
					// Non-numeric text throws NumberFormatException and drops the item. The url
					// attribute is kept as given, or is empty if absent.
					String sLon = "0";
					String sLat = "0";
					String sUrl = "";
				
					if(AttrUrl != null){
						sUrl = AttrUrl.getNodeValue();
					}
				
					if(AttrLon != null) {
						sLon = AttrLon.getNodeValue();
						if(sLon.length() == 0) { sLon = "0"; }
					}
				
					if(AttrLat != null) {
						sLat = AttrLat.getNodeValue();
						if(sLat.length() == 0) { sLat = "0"; }
					}
				
					// Parsed as double, then narrowed to float, which keeps roughly seven
					// significant digits; 40.4167754 may therefore be stored as about 40.41678.
					float Lon = (float) Double.parseDouble(sLon);
					float Lat = (float) Double.parseDouble(sLat);
									
					NewItem.setLocation(Lon,Lat, sUrl);
				}
				// Events Scheduling
				else if(NombreNodo.equals("scheduling")) {
					NodeList nodosScheduling = NodosHijos.item(PosNodoHijoDeItem).getChildNodes();
					
					ArrayList<EventDate> eventoDates = new ArrayList<EventDate>();
					
					// Every eventdate child must carry both when and expire, or the item is
					// dropped. The values are stored as raw strings in document order.
					for(int posSched = 0; posSched < nodosScheduling.getLength(); posSched++){
						String nombre = nodosScheduling.item(posSched).getNodeName();
						if(nombre.equals("eventdate")){
							NamedNodeMap Attrs = nodosScheduling.item(posSched).getAttributes();
							Node AttrWhen = Attrs.getNamedItem("when");
							
							Node AttrExpire = Attrs.getNamedItem("expire");
							
							String sWhen = AttrWhen.getNodeValue();							
							String sExpire = AttrExpire.getNodeValue();
							
							EventDate evento = new EventDate();
							
							evento.setWhen(sWhen);
							evento.setExpire(sExpire);
							
							eventoDates.add(evento);
							
							
						}
					}
					
					NewItem.setEventSchedulingDate(eventoDates);
				}
			
				// The loop has no continue, so this single increment advances past every child,
				// including the skipped text nodes.
				PosNodoHijoDeItem++;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return null; 
		}
		
		return NewItem;
		
	}
	
	
	
	//============================================================================
	//============================= Language from XML ============================
	//============================================================================
	public void LoadLanguageFromString(String pXmlString) {	
		
			// Can also be called on its own. It parses independently of LoadFromString and walks
			// publication, then messages, then msg. Parse errors happen before any put, so a
			// failed call adds nothing to Language.
			try {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				docBuilderFactory.setValidating(false);
				docBuilderFactory.setIgnoringComments(true);
				docBuilderFactory.setIgnoringElementContentWhitespace(true);
				docBuilderFactory.setNamespaceAware(false);
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				
				ByteArrayInputStream ba = new ByteArrayInputStream(pXmlString.getBytes("UTF-8"));
				Document doc = docBuilder.parse(ba);
				
				// Normalize text representation
				doc.getDocumentElement().normalize();
				
				NodeList L0Nodes = doc.getChildNodes();
				for(int L0Pos = 0; L0Pos < L0Nodes.getLength(); L0Pos++) {
					String L0NodeName =  L0Nodes.item(L0Pos).getNodeName();
					// Publication
					if (L0NodeName.equals("publication"))
					{
						NodeList L1Nodes = L0Nodes.item(L0Pos).getChildNodes();
						
						for(int L1Pos = 0; L1Pos < L1Nodes.getLength(); L1Pos++) {
							
								
								String L1NodeName =  L1Nodes.item(L1Pos).getNodeName();
								// messages
								if (L1NodeName.equals("messages"))
								{
									NodeList L2Nodes = L1Nodes.item(L1Pos).getChildNodes();
									
									for(int L2Pos = 0; L2Pos < L2Nodes.getLength(); L2Pos++) {
									
										String L2NodeName =  L2Nodes.item(L2Pos).getNodeName();
										// msg
										if (L2NodeName.equals("msg")){

											String key,value;
											
											// A message missing its key or value is skipped, as in JsonParser.
											try {
												key = L2Nodes.item(L2Pos).getAttributes().getNamedItem("key").getNodeValue();
												value = L2Nodes.item(L2Pos).getAttributes().getNamedItem("value").getNodeValue();
												
												// Keys and values pass through the same cleaning as
												// category and item text before they are stored.
												key = TextHelper.CleanHttpText(key);
												value = TextHelper.CleanHttpText(value);		
													
												Language.put(key, value);
											} catch (Exception ex) { ex.printStackTrace(); }
										}
										
									}
						
							}
						}
					}
				}
			}	catch (ParserConfigurationException e) {
					e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			} catch (SAXException e) {
					e.printStackTrace();
			} catch (IOException e) {
					e.printStackTrace();
			}			
			
	}		

}
