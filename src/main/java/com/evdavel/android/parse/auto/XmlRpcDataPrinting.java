/*
 * Renders nested String, Map and Object[] values, such as the output of JSONData2HashMap, as an
 * indented-free text dump appended to a caller-supplied StringBuffer. Maps and arrays get a header
 * showing the label, and nested maps or arrays recurse with their key as the new label. Other
 * values are appended in their string form. Each map key is also printed to standard output as it
 * is visited.
 */
package com.evdavel.android.parse.auto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class XmlRpcDataPrinting {
    static public void decompile(StringBuffer buff, Object obj, String lable) {
        if (obj instanceof String) {
            buff.append((String) obj);
        } else if (obj instanceof Map) {
            if (lable == null || "".equals(lable)) {
                buff.append("Data is Map:[").append("\n");
            } else {
                buff.append("[" + lable + " ]== " + "Data is Map:[").append("\n");
            }
            // The cast is unchecked, so a map with any key and value types is accepted.
            Map<Object, Object> map = (Map<Object, Object>) obj;
            Iterator<Map.Entry<Object, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Object, Object> entry = iter.next();
                System.out.println("key: " + entry.getKey());
                // Only nested maps and arrays recurse. Scalar values are written on a single line
                // as "[key] == value".
                if (entry.getValue() instanceof Map || entry.getValue() instanceof Object[]) {
                    decompile(buff, entry.getValue(), entry.getKey().toString());
                } else {
                    buff.append("[").append(entry.getKey()).append("]").append(" == ").append(entry.getValue())
                            .append("\n");
                }
            }
            buff.append("]").append("\n");
        } else if (obj instanceof Boolean) {
            buff.append(obj.toString());
        } else if (obj instanceof Object[]) {
            // Unlike the map header, this header always includes the label, so a null label prints
            // as "[null ]== ".
            buff.append("[" + lable + " ]== " + "Data is Array:\n{").append("\n");
            Object[] list = (Object[]) obj;
            for (int i = 0; i < list.length; i++) {
                buff.append(i + " == ");
                // Elements reuse the array's own label, so nested arrays repeat the parent key in
                // their headers.
                decompile(buff, list[i], lable);
                buff.append(",\n");
            }
            buff.append("}\n");
        } else {
            buff.append(obj);
        }
    }
}
