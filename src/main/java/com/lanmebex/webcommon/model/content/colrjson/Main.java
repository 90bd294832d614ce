/*
 * Demonstration entry point that exercises the polymorphic cell JSON mapping. It builds a body
 * with one text cell and one image cell, prints its JSON, and parses that JSON back. It then
 * parses a literal body whose first cell uses a type name not registered in ModelCell's subtypes.
 */
package com.lanmebex.webcommon.model.content.colrjson;

import com.lanmebex.util.JsonBinder;

public class Main {

    public static void main(String[] args) {
        ModelJsonBodyText json = new ModelJsonBodyText();
        ModelText text = new ModelText();
        text.setCellNo("sdfsfsdffd");
        text.setAlign("center");
        text.setContent("The text content.");
        // getCells returns the list held by the body, so adding to it changes json directly.
        json.getCells().add(text);

        ModelImage image = new ModelImage();
        image.setSrc("http://wwww.baidu.com/xxxx.png");
        image.setCellNo("sdfw324234234234");
        json.getCells().add(image);

        // The "type" property in the output comes from the subtype names registered on ModelCell,
        // not from the @JsonIgnore'd getType getter.
        String jsonStr = JsonBinder.buildNonNullBinder().toJson(json);
        System.out.println(jsonStr);

        // The parsed result is discarded, so this line only exercises deserialization.
        JsonBinder.buildNonNullBinder().fromJson(jsonStr, ModelJsonBodyText.class);

        // The replace turns any single quotes into double quotes; the literal already uses double
        // quotes throughout. The result is again discarded.
        JsonBinder.buildNonNullBinder().fromJson("{            \"cells\": [                {                    \"type\": \"videox\",                    \"cellNo\": \"ba0c1903-c9e4-46b8-9b1a-d80395ffc8cc\",                    \"fileId\": \"85250386-f821-40fb-9c05-38394e08e55a\"                },                {                    \"type\": \"text\",                    \"cellNo\": \"66d3de3e-41ad-4f76-b8c1-45da92b2618e\",                    \"content\": \"thisiscontenttext\",                    \"align\": \"center\",                    \"size\": \"12px\",                    \"style\": \"somestyleinfo\"                },                {                    \"type\": \"image\",                    \"cellNo\": \"2467da85-0520-4093-8bb6-5da4417e910c\",                    \"fileId\": \"1e681f09-419a-4cc2-b9b9-34c86ce5edab\",                    \"height\": 0,                    \"zoomScale\": 1,                    \"rotate\": 0,                    \"offsetX\": 0,                    \"offsetY\": 0                }            ]        }".replace("'", "\""), ModelJsonBodyText.class);

    }
}
