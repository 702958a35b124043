package com.lanronia.sqlengine;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * class that parses SQL script and records the start position of each line
 * treats LF, CR and CRLF as line breaks
 * This class is not ThreadSafe 
 */
public class LinePosInfo {

	/**
	 * This holds the start offsets of the lines, in ascending order.
	 */
	private ArrayList<Integer> linePoses;
	   
	/**
	 * Constructor
	 */
	public LinePosInfo() {
		linePoses = new ArrayList<Integer>();
	}
	
    /**
     * Records the start position of every line of the given text
     * @param textFragment text to be processed
     */
    public void parse(String textFragment) {
    	
    	linePoses.clear();
    	
        // The text must be non-null. Empty text leaves no line starts.
        if (textFragment.length() == 0) return;

        int             currPos = 0;
        int currLineStartPos = currPos;
        int             nextChar;
        
        StringReader reader 	= new StringReader(textFragment);

        try {

            while ( (nextChar = reader.read()) != -1 ) {
            	++currPos;
            	switch (nextChar) {
            		case '\n':
						linePoses.add(new Integer(currLineStartPos));
						currLineStartPos = currPos;
						continue;
            		
                	case '\r':
						linePoses.add(new Integer(currLineStartPos));

						reader.mark(1);
						nextChar = reader.read(); // get LF and discard
						++currPos;
						
						// With CRLF, the LF is consumed and the next line starts after it. With a
						// lone CR, the extra character read belongs to the next line, so one is
						// subtracted and it is given back to be read again (it may be a line break
						// itself, or the end). For "a\rb" this records starts 0 and 2.
						currLineStartPos = currPos - (nextChar == '\n' ? 0 : 1);
						if (nextChar != '\n') {
							reader.reset();
							--currPos;
						}
						continue;
            	}
            }
            
            // Trailing text without a line break counts as the last line.
            if (currLineStartPos != currPos) {
				linePoses.add(new Integer(currLineStartPos));
            }
        }
        catch (IOException e) {
        }
        finally {
        	if (reader != null)
        		reader.close();
        }
    }
    
    /**
     * Returns line number (0-based) by specified pos
     * @param pos 0-based position
     * @return line number (0-based) by specified pos
     */
    public int getLineNoByPos(int pos) {
    	
    	Integer currLine = new Integer(0);
    	
    	for (int i = 0; i < linePoses.size(); ++i) {
    		currLine = linePoses.get(i);
    		
	    	if (pos == currLine.intValue())
	    		return i;

	    	// A position before a line start belongs to the previous line. With starts [0, 3],
	    	// position 2 gives line 0 and position 4 gives line 1. An empty list gives 0.
	    	if (pos <= currLine.intValue())
	    			return i > 0 ? i - 1 : 0;
    	}

    	return linePoses.size() > 0 ? linePoses.size() - 1 : 0;
    }
}
