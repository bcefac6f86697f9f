package dorviNix;

import java.util.Date;
import java.util.Vector;

/**
 * One subtitle entry: its text lines, display interval and optional coordinates.
 */
public class SrtElement {

	Date timeFrom=null;
	Date timeTo=null;
	int x1=-1;
	int x2=-1;
	int y1=-1;
	int y2=-1;
	Vector<String> text=null;
	
	/**
	Constructor.
	@param text text of element
	@param timeFrom when start show
	@param timeTo when end show
	 */
	public SrtElement(Vector<String> text,Date timeFrom,Date timeTo, int x1, int x2, int y1, int y2){
		this.text = text;
		this.timeFrom = timeFrom; 
		this.timeTo = timeTo; 
		this.x1 = x1; 
		this.x2 = x2; 
		this.y1 = y1; 
		this.y2 = y2; 
	}
	
	/**
	@param text text of element
	@param timeFrom when start show
	@param timeTo when end show
	 */
	public SrtElement(Vector<String> text,Date timeFrom,Date timeTo){
		this.text = text;
		this.timeFrom = timeFrom; 
		this.timeTo = timeTo; 
	}
	
	/**
	Copy that can be moved in time without changing the original.
	@param element element to copy
	 */
	public SrtElement(SrtElement element){
		this(element.text, element.timeFrom, element.timeTo, element.x1, element.x2, element.y1, element.y2);
	}

}
