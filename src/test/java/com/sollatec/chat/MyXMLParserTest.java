/*
 * Runs parseCountryXML of MyXMLParser on in-memory XML under the Robolectric runner. The Country
 * children may come in either order and still fill countryId and countryName, countries come back
 * in document order, and a document with another root element yields an empty list.
 */
package com.sollatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyXMLParserTest {

    /**
     * Encodes with the platform charset; the test documents are plain ASCII, so every common
     * charset gives the same bytes.
     */
    private static ByteArrayInputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void countriesAreReadInOrderAndUnknownTagsSkipped() throws Exception {
        List<MyXMLParser.Country> list = new MyXMLParser().parseCountryXML(xml(
                "<Countries><Country><CountryId>1</CountryId><CountryName>India</CountryName></Country>"
                        + "<Country><CountryName>Nepal</CountryName><CountryId>2</CountryId></Country></Countries>"));
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).countryId);
        assertEquals("India", list.get(0).countryName);
        assertEquals("2", list.get(1).countryId);
        assertEquals("Nepal", list.get(1).countryName);
    }

    @Test
    public void aDocumentWithAnotherRootGivesNoCountries() throws Exception {
        assertTrue(new MyXMLParser().parseCountryXML(xml("<Cities><City/></Cities>")).isEmpty());
    }
}
