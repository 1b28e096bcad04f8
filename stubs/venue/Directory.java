/*
 * Part of the stand-in for the venue's services (see StubServer): the exhibitor directory, read
 * from stubs/data/directory.xml (fairs, countries, provinces, sectors > subsectors > products and
 * companies), answering the paths under o0o-ext/venue/<lang>/ with the JSON that the app reads.
 */
package venue;

import static venue.Publication.children;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

class Directory {
    private final Element root;

    Directory(File file) throws Exception {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }

    /** The answer for a path such as "feria/1/sectores", or null when nothing has that path. */
    String answer(String path, Map<String, String> query) {
        Matcher m;
        if (path.equals("ferias")) return list(children(root, "feria", false));
        if (path.equals("paises")) return list(children(root, "pais", false));
        if (path.equals("provincias")) return list(children(root, "provincia", false));
        if ((m = match("feria/([^/]+)/sectores", path)) != null) return list(where(children(root, "sector", true), "feria", m.group(1)));
        if ((m = match("feria/sector/([^/]+)/subsectores", path)) != null) return list(children(byId("sector", m.group(1)), "subsector", false));
        if ((m = match("feria/subsector/([^/]+)/productos", path)) != null) return list(children(byId("subsector", m.group(1)), "producto", false));
        if ((m = match("feria/empresa/([^/]+)", path)) != null) return empresa(byId("empresa", m.group(1)));
        if ((m = match("feria/([^/]+)/busquedaContextual", path)) != null) {
            String text = query.getOrDefault("txt", "").toLowerCase();
            List<Element> found = new ArrayList<Element>();
            for (Element e : where(children(root, "empresa", false), "feria", m.group(1)))
                if (e.getAttribute("nombre").toLowerCase().contains(text) || e.getAttribute("descripcion").toLowerCase().contains(text))
                    found.add(e);
            return list(found);
        }
        if ((m = match("feria/([^/]+)/busquedaCombinada", path)) != null) {
            List<Element> found = new ArrayList<Element>();
            for (Element e : where(children(root, "empresa", false), "feria", m.group(1)))
                if (contains(e, "nombre", query.get("rs")) && contains(e, "pabellon", query.get("pab"))
                        && equal(e, "pais", query.get("pais")) && equal(e, "provincia", query.get("prov"))
                        && offers(e, "sector", query.get("sec")) && offers(e, "subsector", query.get("subsec"))
                        && offers(e, "producto", query.get("prod")))
                    found.add(e);
            return list(found);
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static boolean contains(Element e, String attr, String wanted) {
        return wanted == null || wanted.isEmpty() || e.getAttribute(attr).toLowerCase().contains(wanted.toLowerCase());
    }

    private static boolean equal(Element e, String attr, String wanted) {
        return wanted == null || wanted.isEmpty() || e.getAttribute(attr).equals(wanted);
    }

    /** Whether one of the company's products is, or lies under, the given sector, subsector or product. */
    private boolean offers(Element e, String level, String id) {
        if (id == null || id.isEmpty()) return true;
        for (String product : products(e)) {
            Element p = byId("producto", product);
            for (Element node = p; node != null && node != root; node = (Element) node.getParentNode())
                if (node.getNodeName().equals(level) && node.getAttribute("id").equals(id)) return true;
        }
        return false;
    }

    private static List<String> products(Element e) {
        String list = e.getAttribute("productos");
        return list.isEmpty() ? new ArrayList<String>() : Arrays.asList(list.split(","));
    }

    private static List<Element> where(Iterable<Element> all, String attr, String value) {
        List<Element> out = new ArrayList<Element>();
        for (Element e : all) if (e.getAttribute(attr).equals(value)) out.add(e);
        return out;
    }

    private Element byId(String tag, String id) {
        for (Element e : children(root, tag, true)) if (e.getAttribute("id").equals(id)) return e;
        return null;
    }

    private String name(String tag, String id) {
        Element e = byId(tag, id);
        return e == null ? "" : e.getAttribute("nombre");
    }

    private static String list(Iterable<Element> items) {
        Json json = new Json().open('[');
        for (Element e : items) json.open('{').field("id", e.getAttribute("id")).field("nombre", e.getAttribute("nombre")).close('}');
        return json.close(']').toString();
    }

    private String empresa(Element e) {
        if (e == null) return null;
        Json json = new Json().open('{').field("idEmpresa", e.getAttribute("id"));
        for (String attr : new String[] {"nombre", "descripcion", "direccion", "localidad", "aptdoCorreos", "cp", "telefono", "fax", "email", "web", "imagen"})
            json.field(attr, e.getAttribute(attr));
        json.field("provincia", name("provincia", e.getAttribute("provincia"))).field("pais", name("pais", e.getAttribute("pais")))
                .field("ubicacion", e.getAttribute("pabellon"));
        if (!e.getAttribute("presentador").isEmpty())
            json.key("presentador").open('{').field("id", e.getAttribute("presentador"))
                    .field("nombre", name("empresa", e.getAttribute("presentador"))).close('}');
        linked(json, "empresasAgrupadas", e.getAttribute("agrupadas"));
        linked(json, "empresasRepresentadas", e.getAttribute("representadas"));
        json.key("productosEmp").open('[');
        for (String product : products(e)) json.open('{').field("id", product).field("nombre", name("producto", product)).close('}');
        json.close(']');
        for (String[] section : new String[][] {{"marcas", "marca"}, {"suministros", "suministro"}, {"tecnologias", "tecnologia"}, {"representantes", "representante"}}) {
            json.key(section[0]).open('[');
            for (Element child : children(e, section[1], false))
                json.open('{').field("id", child.getAttribute("id")).field("nombre", child.getAttribute("nombre")).close('}');
            json.close(']');
        }
        return json.close('}').toString();
    }

    private void linked(Json json, String key, String ids) {
        if (ids.isEmpty()) return;
        json.key(key).open('[');
        for (String id : ids.split(",")) json.open('{').field("id", id).field("nombre", name("empresa", id)).close('}');
        json.close(']');
    }
}
