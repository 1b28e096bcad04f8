/*
 * Part of the stand-in for the venue's services (see StubServer): one language's publication,
 * read from stubs/data/publication-<lang>.xml. A date written {d+N} or {d-N} is today plus or
 * minus N days (dd-MM-yyyy), so the events stay spread around the day the service runs. The JSON
 * form is built from the same document, in the keys that the app's JSON parser reads.
 */
package venue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Publication {
    private static final Pattern DATE = Pattern.compile("\\{d([+-]\\d+)\\}");
    private final String xml;

    Publication(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Matcher m = DATE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, Integer.parseInt(m.group(1).replace("+", "")));
            m.appendReplacement(out, new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()));
        }
        m.appendTail(out);
        xml = out.toString();
    }

    String toXml() {
        return xml;
    }

    String toJson() throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        Json json = new Json().open('{');
        json.key("messages").open('[');
        for (Element msg : children(root, "msg", true))
            json.open('{').field("key", msg.getAttribute("key")).field("value", msg.getAttribute("value")).close('}');
        json.close(']').key("configuration").open('[');
        for (Element define : children(root, "define", true))
            json.open('{').field("name", define.getAttribute("name")).field("value", define.getAttribute("value")).close('}');
        json.close(']').key("categories").open('[');
        for (Element cat : children(root, "category", false)) {
            json.open('{');
            for (String attr : new String[] {"id", "name", "type", "share", "vote", "img"})
                json.field(attr, cat.getAttribute(attr));
            json.key("items").open('[');
            for (Element item : children(cat, "item", false)) writeItem(json, item);
            json.close(']').close('}');
        }
        return json.close(']').close('}').toString();
    }

    private void writeItem(Json json, Element item) {
        json.open('{').field("id", item.getAttribute("id")).field("datetime", item.getAttribute("datetime"));
        json.field("title", text(item, "title")).field("thumbnail", text(item, "thumbnail"))
                .field("shareUrl", text(item, "share-url")).field("description", text(item, "description"))
                .field("eventDatetime", text(item, "event-datetime")).field("address", text(item, "address"));
        for (Element location : children(item, "location", false))
            json.field("longitude", location.getAttribute("longitude")).field("latitude", location.getAttribute("latitude"))
                    .field("location", location.getAttribute("url"));
        for (Element image : children(item, "image", false)) {
            json.key("image").open('{').field("url", image.getAttribute("url")).field("title", image.getAttribute("title")).close('}');
            break;
        }
        for (Element video : children(item, "video", false)) {
            json.key("video").open('{').field("url", video.getAttribute("url")).field("title", video.getAttribute("title"))
                    .field("player", video.getAttribute("player")).close('}');
            break;
        }
        json.key("links").open('[');
        for (Element link : children(item, "link", false))
            json.open('{').field("url", link.getAttribute("url")).field("title", link.getAttribute("title")).close('}');
        json.close(']').key("scheduling").open('[');
        for (Element date : children(item, "eventdate", true))
            json.open('{').field("fecha_celebracion", date.getAttribute("when")).field("fecha_expiracion", date.getAttribute("expire")).close('}');
        json.close(']').close('}');
    }

    /** The child elements of that name, or with deep, all the descendants of that name. */
    static Iterable<Element> children(Element parent, String name, boolean deep) {
        java.util.List<Element> list = new java.util.ArrayList<Element>();
        NodeList nodes = deep ? parent.getElementsByTagName(name) : parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && node.getNodeName().equals(name)) list.add((Element) node);
        }
        return list;
    }

    static String text(Element parent, String name) {
        for (Element child : children(parent, name, false)) return child.getTextContent().trim();
        return "";
    }
}
