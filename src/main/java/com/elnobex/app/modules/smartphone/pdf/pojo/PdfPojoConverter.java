/*
 * Copies one parsed JSON item, a map keyed by string, into a new PdfListPojo using fixed keys. A
 * missing key leaves the field null, and a value of another type throws ClassCastException at its
 * cast.
 */
package com.elnobex.app.modules.smartphone.pdf.pojo;

import com.elnobex.app.modules.constants.Const;

import java.util.HashMap;
import java.util.List;

public class PdfPojoConverter {

   public static PdfListPojo fromJsonToPojo(HashMap<String, Object> hashItem, String parentType) {

       PdfListPojo pojo = new PdfListPojo();

      // Dati principali
      pojo.id = (String) hashItem.get("identifier");
      pojo.title = (String) hashItem.get("title");
      pojo.thumbnail = (String) hashItem.get(Const.THUMBNAIL);
      pojo.subtitle = (String) hashItem.get("caption");
      pojo.date = (String) hashItem.get("dateList");
      pojo.fileUrl = (String) hashItem.get("fileURL");
      // The child list is read from the key named by parentType, and the same string is stored as
      // the type.
      pojo.children = (List<HashMap<String, Object>>) hashItem.get(parentType);
      pojo.remoteUrl = (Boolean) hashItem.get("useExternalURL");
      pojo.type = parentType;

      return pojo;
   }
}
