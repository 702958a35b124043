/*
 * Declares preference keys and default styles for SQL syntax coloring, one group per token
 * category. Each group has a key string, a default color, and default bold, italic and enabled
 * flags. The three suffix constants, each beginning with an underscore, can be appended to a
 * category key to form its style keys: for example KEYWORD + BOLD gives
 * "SYNTAXCOLOR_KEYWORD_BOLD".
 */
package com.lanronia.talon.core.sql;

/**
 * 
 * <p>Title: SQLSyntaxColoring</p>
 * <p>Description: Constants and default values for syntax coloring</p>
 */
public class SQLSyntaxColoring
{
    /**
     * Across every category the bold default is false and the enabled default is true.
     */
    public final static String BOLD = "_BOLD"; //$NON-NLS-1$
    public final static String ITALIC = "_ITALIC"; //$NON-NLS-1$
    public final static String ENABLED = "_ENABLED"; //$NON-NLS-1$
	public static final String KEYWORD							= "SYNTAXCOLOR_KEYWORD"; //$NON-NLS-1$
	/**
	 * Color defaults are strings of three comma-separated integers, not color objects, so they
	 * must be split and parsed before use.
	 */
	public static final String KEYWORD_COLOR_DEFAULT			= "0,0,192"; //$NON-NLS-1$
	public static final boolean KEYWORD_BOLD_DEFAULT				= false;
	public static final boolean KEYWORD_ITALIC_DEFAULT			= false;
	public static final boolean KEYWORD_ENABLED_DEFAULT			= true;

	public static final String OTHER							= "SYNTAXCOLOR_OTHER"; //$NON-NLS-1$
	public static final String OTHER_COLOR_DEFAULT				= "0,0,0"; //$NON-NLS-1$
	public static final boolean OTHER_BOLD_DEFAULT				= false;
	public static final boolean OTHER_ITALIC_DEFAULT			= false;
	public static final boolean OTHER_ENABLED_DEFAULT			= true;

	/**
	 * The stored key reads "SINGLE_COMMENT" rather than the constant's "SINGLELINE" spelling, so
	 * matching against saved keys must use the string value.
	 */
	public static final String SINGLELINE_COMMENT				= "SYNTAXCOLOR_SINGLE_COMMENT"; //$NON-NLS-1$
	public static final String SINGLELINE_COMMENT_COLOR_DEFAULT	= "63,127,95"; //$NON-NLS-1$
	public static final boolean SINGLELINE_COMMENT_BOLD_DEFAULT	= false;
	/**
	 * The two comment categories are the only ones that default to italic.
	 */
	public static final boolean SINGLELINE_COMMENT_ITALIC_DEFAULT= true;
	public static final boolean SINGLELINE_COMMENT_ENABLED_DEFAULT = true;

	public static final String MULTILINE_COMMENT				= "SYNTAXCOLOR_MULTILINE_COMMENT"; //$NON-NLS-1$
	public static final String MULTILINE_COMMENT_COLOR_DEFAULT	= "128,0,0"; //$NON-NLS-1$
	public static final boolean MULTILINE_COMMENT_BOLD_DEFAULT	= false;
	public static final boolean MULTILINE_COMMENT_ITALIC_DEFAULT= true;
	public static final boolean MULTILINE_COMMENT_ENABLED_DEFAULT = true;

	public static final String STRING							= "SYNTAXCOLOR_STRING"; //$NON-NLS-1$
	public static final String STRING_COLOR_DEFAULT				= "255,0,0"; //$NON-NLS-1$
	public static final boolean STRING_BOLD_DEFAULT				= false;
	public static final boolean STRING_ITALIC_DEFAULT			= false;
	public static final boolean STRING_ENABLED_DEFAULT			= true;
	
	public static final String NUMBER							= "SYNTAXCOLOR_NUMBER"; //$NON-NLS-1$
	/**
	 * Numbers default to the same color string as OTHER, so they look like plain text unless the
	 * user changes it.
	 */
	public static final String NUMBER_COLOR_DEFAULT				= "0,0,0"; //$NON-NLS-1$
	public static final boolean NUMBER_BOLD_DEFAULT				= false;
	public static final boolean NUMBER_ITALIC_DEFAULT			= false;
	public static final boolean NUMBER_ENABLED_DEFAULT			= true;

	public static final String NON_EXECUTABLE_CL								= "SYNTAXCOLOR_NON_EXECUTABLE_CL"; //$NON-NLS-1$
	public static final String NON_EXECUTABLE_CL_COLOR_DEFAULT				= "64,128,128"; //$NON-NLS-1$
	public static final boolean NON_EXECUTABLE_CL_BOLD_DEFAULT				= false;
	public static final boolean NON_EXECUTABLE_CL_ITALIC_DEFAULT			= false;
	public static final boolean NON_EXECUTABLE_CL_ENABLED_DEFAULT			= true;
}
