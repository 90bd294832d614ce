/*
 * Builds a ModelAsset whose content body is a short Chinese string, marshals it with a JaxbBinder
 * built for ModelAsset and prints the XML; a JAXBException is printed as a stack trace instead.
 */
package com.lanmebex.webcommon.model.content;

import com.lanmebex.util.JaxbBinder;
import com.lanmebex.webcommon.model.content.motionbook.ver01.ModelAsset;
import com.lanmebex.webcommon.model.content.motionbook.ver01.ModelContent;

import javax.xml.bind.JAXBException;

/**
 * for test.
 */
public class Main {

    public static void main(String[] args) {
        ModelAsset ma = new ModelAsset();
        ModelContent mc = new ModelContent();
        mc.setBody("中文邪祖");
        ma.setContent(mc);

        try {
            JaxbBinder jb = JaxbBinder.buildJaxBinder(ModelAsset.class);
            String xml = jb.toXml(ma);
            System.out.println(xml);
        } catch (JAXBException ex) {
            ex.printStackTrace();
        }
    }

}
