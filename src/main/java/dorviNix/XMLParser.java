package dorviNix;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Wraps one DOM document that is loaded from or saved to fileName + ".xml" and validated against
 * fileName + ".xsd".
 */
public class XMLParser {
	
	private Document doc;
	private String fileName;
	/**
	 * konstruktor triedy
	 * @param fileName nazov suboru
	 * @param exist indikator ci uz existuje
	 * @throws ParserConfigurationException chyba v nastaveni parsera
	 * @throws SAXException chyba v citani z xml suboru
	 * @throws IOException chyba vo vstupe
	 */
	public XMLParser(String fileName, boolean exist) throws ParserConfigurationException, SAXException, IOException{
		// External entities, XInclude and entity expansion are turned off before the builder is
		// created, so a parsed file cannot pull in outside content.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// externe entity sa nenacitavaju
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setXIncludeAware(false);
		docFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// The same name serves as the file base name and, for a new document, as the root element
		// name.
		this.fileName=fileName;
		if(exist){
			doc = docBuilder.parse(fileName+".xml");
			// Marks the document as standalone for when it is serialized in destructor.
			doc.setXmlStandalone(true);
		}
		else{
			doc = docBuilder.newDocument();
			doc.setXmlStandalone(true);
			Node root = doc.createElement(fileName);
			doc.appendChild(root);
		}
	}
	/**
	 * vytvori novy node s takym nazvom priradi mu atributy a datovu hodnotu; prida ho ako potomka parentNode
	 * @param nameOfNode nazov pridaneho nodu
	 * @param valueOfNode datova hodnota
	 * @param namesOfAtrributes nazvy atributov
	 * @param valuesOfAtrributes hodnoty atributov
	 * @param parentNode rodic pridavaneho nodu
	 */
	public void createNode(String nameOfNode, String valueOfNode, String[] namesOfAtrributes, String[] valuesOfAtrributes, String parentNode){
		Node parent=null;
		// "root" stands for the document's first child, which is the root element when the
		// document was created here.
		if(parentNode.equals("root")) parent = doc.getFirstChild();
		else {
			NodeList nodeList = doc.getElementsByTagName(parentNode);
			// When several elements share the parent name, the new node goes under the last one in
			// document order.
			parent = nodeList.item(nodeList.getLength()-1);
		}
		Node node = doc.createElement(nameOfNode);
		NamedNodeMap nodeAttributes=node.getAttributes();
		// valuesOfAtrributes must be at least as long as namesOfAtrributes, since values are
		// paired with names by index.
		for(int i=0; i<namesOfAtrributes.length; i++){
			Attr atr = doc.createAttribute(namesOfAtrributes[i]);
			atr.setValue(valuesOfAtrributes[i]);
			nodeAttributes.setNamedItem(atr);
		}
		node.setTextContent(valueOfNode);
		parent.appendChild(node);
    }
	/**
	 * prepise hodnotu a atributy nodu s takym nazvom a atributmi, ktory je vnoreny v vo spravnom rodicovskom nodu
	 * @param ParentNameOfNode nazov rodicovskeho nodu
	 * @param ParentValueOfNode datova hodnota rodicovskeho nodu
	 * @param ParentNamesOfAtrributes nazvy atributov rodicovskeho nodu
	 * @param ParentValuesOfAtrributes hodnoty atributov rodicovskeho nodu 
	 * @param nameOfNode nazov noduv ktoreho prepisujeme
	 * @param valueOfNode datova hodnota nodu
	 * @param namesOfAtrributes nazvy atributov nodu
	 * @param valuesOfAtrributes hodnoty atributov nodu
	 * @param valueOfNewNode datova hodnota ktora patri nodu namiesto hodnoty ktora je v nom teraz
	 * @param namesOfNewAtrributes nazvy novych atributov
	 * @param valuesOfNewAtrributes hodnoty novych atributov
	 */
	public void replaceNode(String ParentNameOfNode, String ParentValueOfNode, String[] ParentNamesOfAtrributes, String[] ParentValuesOfAtrributes, String nameOfNode, String valueOfNode, String[] namesOfAtrributes, String[] valuesOfAtrributes, String valueOfNewNode, String[] namesOfNewAtrributes, String[] valuesOfNewAtrributes){

		NamedNodeMap nodeAttributes=null;
		// With a parent name, only children of matching parents are replaced; an empty parent name
		// searches the whole document by node name.
		if(!ParentNameOfNode.equals("")){
			NodeList nodeList = doc.getElementsByTagName(ParentNameOfNode);
			for (int i = 0; i < nodeList.getLength(); i++){
				boolean hladana=true;
				int length=0;
				Element element = (Element) nodeList.item(i);
				// An empty value skips the text check; otherwise the element's text must be exactly
				// this value.
				if(ParentValueOfNode.equals("") || ParentValueOfNode.equals(element.getTextContent())){
					nodeAttributes=element.getAttributes();
					// Attributes are compared by position. Extra attributes on the element beyond
					// the given names are ignored, fewer makes it a non-match, and an empty names
					// array matches any attributes.
					if(nodeAttributes.getLength()==ParentNamesOfAtrributes.length) length=nodeAttributes.getLength();
					else if(nodeAttributes.getLength()>ParentNamesOfAtrributes.length) length=ParentNamesOfAtrributes.length;
					else hladana=false;
					for (int ii = 0; ii < length; ii++){
						if(nodeAttributes.item(ii).getNodeName().equals(ParentNamesOfAtrributes[ii])){
							if(!nodeAttributes.item(ii).getNodeValue().equals(ParentValuesOfAtrributes[ii])){
								hladana=false;
								break;
							}
						}
						else{
							hladana=false;
							break;
						}
					}
					// Every matching parent is processed, not only the first.
					if(hladana){
						NodeList nodeList2 = nodeList.item(i).getChildNodes();
						// replaceChild keeps the replacement at the same position, so walking the
						// children backwards leaves the remaining indices valid.
						for (int j = nodeList2.getLength()-1; j>-1; j--){
							hladana=true;
							length=0;
							if(nodeList2.item(j).getNodeName().equals(nameOfNode)){
								Element element2 = (Element) nodeList2.item(j);
								if(valueOfNode.equals("") || valueOfNode.equals(element2.getTextContent())){
									nodeAttributes=element2.getAttributes();
									if(nodeAttributes.getLength()==namesOfAtrributes.length) length=nodeAttributes.getLength();
									else if(nodeAttributes.getLength()>namesOfAtrributes.length) length=namesOfAtrributes.length;
									else hladana=false;
									for (int ii = 0; ii < length; ii++){
										if(nodeAttributes.item(ii).getNodeName().equals(namesOfAtrributes[ii])){
											if(!nodeAttributes.item(ii).getNodeValue().equals(valuesOfAtrributes[ii])){
												hladana=false;
												break;
											}
										}
										else{
											hladana=false;
											break;
										}
									}
									if(hladana){
										// The replacement keeps the old node name but takes only
										// the new attributes and new text.
										Node node = doc.createElement(nameOfNode);
										nodeAttributes=node.getAttributes();
										for(int ii=0; ii<namesOfNewAtrributes.length; ii++){
											Attr atr = doc.createAttribute(namesOfNewAtrributes[ii]);
											atr.setValue(valuesOfNewAtrributes[ii]);
											nodeAttributes.setNamedItem(atr);
										}
										node.setTextContent(valueOfNewNode);
										nodeList2.item(j).getParentNode().replaceChild(node, nodeList2.item(j));
									}
								}
							}
						}
					}
				}
			}
		}
		else{
			NodeList nodeList = doc.getElementsByTagName(nameOfNode);
			// getElementsByTagName returns a live list. The replacement has the same name and
			// takes the same place, so a backward walk still visits each original match once.
			for (int i = nodeList.getLength()-1; i>-1; i--){
				boolean hladana=true;
				int length=0;
				Element element = (Element) nodeList.item(i);
				if(valueOfNode.equals("") || valueOfNode.equals(element.getTextContent())){
					nodeAttributes=element.getAttributes();
					if(nodeAttributes.getLength()==namesOfAtrributes.length) length=nodeAttributes.getLength();
					else if(nodeAttributes.getLength()>namesOfAtrributes.length) length=namesOfAtrributes.length;
					else hladana=false;
					for (int ii = 0; ii < length; ii++){
						if(nodeAttributes.item(ii).getNodeName().equals(namesOfAtrributes[ii])){
							if(!nodeAttributes.item(ii).getNodeValue().equals(valuesOfAtrributes[ii])){
								hladana=false;
								break;
							}
						}
						else{
							hladana=false;
							break;
						}
					}
					if(hladana){
						Node node = doc.createElement(nameOfNode);
						nodeAttributes=node.getAttributes();
						for(int ii=0; ii<namesOfNewAtrributes.length; ii++){
							Attr atr = doc.createAttribute(namesOfNewAtrributes[ii]);
							atr.setValue(valuesOfNewAtrributes[ii]);
							nodeAttributes.setNamedItem(atr);
						}
						node.setTextContent(valueOfNewNode);
						nodeList.item(i).getParentNode().replaceChild(node, nodeList.item(i));
					}
				}
			}
		}
	}
	/**
	 * vratenie datovej hodnoty node-u s takym nazvom hodnotou a atributmi
	 * @param nameOfNode nazov nodu
	 * @param valueOfNode datova hodnota nodu
	 * @param namesOfAtrributes nazvy atributov nodu
	 * @param valuesOfAtrributes hodnoty atributov nodu
	 * @param parentNode rodic noduv ktoreho hladame
	 * @return datovu hodnotu nodu alebo prazdny retazec
	 */
	public String returnNode(String nameOfNode, String valueOfNode,  String[] namesOfAtrributes, String[] valuesOfAtrributes, String parentNode){
		NodeList nodeList = doc.getElementsByTagName(nameOfNode);
		for (int i = 0; i < nodeList.getLength(); i++){
			boolean hladana=true;
			int length=0;
			// A parent name mismatch rules the element out, because the later checks can only
			// clear this flag, never set it again.
			if(!parentNode.equals("") && !nodeList.item(i).getParentNode().getNodeName().equals(parentNode)) hladana=false;
			else hladana=true;
			Element element = (Element) nodeList.item(i);
    		if(valueOfNode.equals("") || valueOfNode.equals(element.getTextContent())){
    			NamedNodeMap nodeAttributes=element.getAttributes();
    			if(nodeAttributes.getLength()==namesOfAtrributes.length) length=nodeAttributes.getLength();
    			else if(nodeAttributes.getLength()>namesOfAtrributes.length) length=namesOfAtrributes.length;
    			else hladana=false;
    			for (int ii = 0; ii < length; ii++){
    				if(nodeAttributes.item(ii).getNodeName().equals(namesOfAtrributes[ii])){
    					if(!nodeAttributes.item(ii).getNodeValue().equals(valuesOfAtrributes[ii])){
    						hladana=false;
    						break;
    					}
    				}
    				else{
    					hladana=false;
    					break;
    				}
    			}
    			if(hladana){
    				// The first match in document order wins. An empty string is also returned
    				// when nothing matches, so callers cannot tell a missing node from an empty
    				// value.
    				return element.getTextContent();
	    		}
			}
		}
		return "";
	}
	/**
	 * vymazanie vsetkych plnych node-ov s takym nazvom datovou hodnotou a atributmi
	 * @param nameOfNode nazov nodu
	 * @param valueOfNode datova hodnota nodu
	 * @param namesOfAtrributes nazvy atributov nodu
	 * @param valuesOfAtrributes hodnoty atributov nodu
	 */
	public void deleteNode(String nameOfNode, String valueOfNode,  String[] namesOfAtrributes, String[] valuesOfAtrributes){
		NodeList nodeList = doc.getElementsByTagName(nameOfNode);
		// The list is live and shrinks on each removal, so it is walked from the end to keep
		// earlier indices valid.
		for (int i = nodeList.getLength()-1; i>-1; i--){
			boolean odobrat=true;
			int length=0;
			Element element = (Element) nodeList.item(i);
    		if(valueOfNode.equals("") || valueOfNode.equals(element.getTextContent())){
    			NamedNodeMap nodeAttributes=element.getAttributes();
    			if(nodeAttributes.getLength()==namesOfAtrributes.length) length=nodeAttributes.getLength();
    			else if(nodeAttributes.getLength()>namesOfAtrributes.length) length=namesOfAtrributes.length;
    			else odobrat=false;
    			for (int ii = 0; ii < length; ii++){
    				if(nodeAttributes.item(ii).getNodeName().equals(namesOfAtrributes[ii])){
    					if(!nodeAttributes.item(ii).getNodeValue().equals(valuesOfAtrributes[ii])){
    						odobrat=false;
    						break;
    					}
    				}
    				else{
    					odobrat=false;
    					break;
    				}
    			}
    			if(odobrat){
    				nodeList.item(i).getParentNode().removeChild(nodeList.item(i));
	    		}
			}
		}
	}
	/**
	 * kontrola ci je vysledny xml subor podla xsd suboru semanticky spravny
	 * @return true ak je spravny b=inak false
	 * @throws IOException chyba vo vstupe
	 * @throws SAXException chyba v citani do xml suboru
	 */
	public boolean schemaValidation() throws IOException, SAXException{
		SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		// A schema that cannot be read or parsed throws out of this method; only a document that
		// fails validation gives false.
		Source schemaFile = new StreamSource(new File(fileName+".xsd"));
		Schema schema = factory.newSchema(schemaFile);
		Validator validator = schema.newValidator();
		try {
		  validator.validate(new DOMSource(doc));
		  return true;
		} catch (SAXException e) {
		  return false;
		}
	}
	/**
	 * ulozi dokument do xml suboru, ak je podla xsd suboru spravny
	 */
	public void destructor() throws TransformerFactoryConfigurationError, TransformerException, IOException, SAXException{
		// An invalid document is not written, so all changes made through this object are dropped.
		// A valid one overwrites fileName + ".xml".
		if(schemaValidation()){
			Source source = new DOMSource(doc);
			File file=new File(fileName+".xml");
			StreamResult result = new StreamResult(file);
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
		}
	}
}
