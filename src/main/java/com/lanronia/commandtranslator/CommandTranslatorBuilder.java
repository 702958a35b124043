package com.lanronia.commandtranslator;

import java.lang.reflect.Constructor;
import java.text.MessageFormat;

/**
 * Builds the concrete command translator instance.  The factory methods
 * build concrete translators based on an expected naming convention of
 * <concreteFragmentClassName>Translator.java.  The naming convention
 * also specifies the package of the concrete translators.  For
 * example, suppose that the package of CommandTranslatorBuilder is
 * "com.lanronia.commandtranslator" and the class inititially being
 * translated is called "SelectFragment", then, by convention, its
 * translator name will living in the package
 * "com.lanronia.commandtranslator.translators" and will be
 * called "SelectFragmentTranslator".
 *
 */
public final class CommandTranslatorBuilder {

    private static final String DOT = ".";//$NON-NLS-1$

    /**
     * Only static factory methods exist, so no instances are made.
     */
    private CommandTranslatorBuilder(){
	}

	
	/**
	 * Builds a concrete command translator for the specified fragmentClass
	 * by trying to get a class that matches the naming convention.  If
	 * an error occurs (usually a class not found exception) then the
	 * stack trace is printed and null is returned.
	 * 
	 * @param fragmentClass  A Class instance of a sql fragmentClass for
	 * which to build a translator.
	 * 
	 * @return A concrete translator or null.
	 */
	public static ICommandTranslator buildCommandTranslator(Class fragmentClass){
	    String unqualifiedFragmentClassName = getUnqualifiedClassName(fragmentClass);
	    String commandTranslatorName = getCommandTranslatorClassName(unqualifiedFragmentClassName);
	    ICommandTranslator commandTranslator = null;
	    try {
			// Class.forName resolves the name through this class's loader, so a translator must be
			// visible to it. A class named after a nested fragment keeps its "$" part, e.g.
			// "Outer$InnerTranslator".
			Class translatorClass = Class.forName(commandTranslatorName);
			
			/* Instantiate a new instance of the concrete
			 * translator based on the naming convention. */
			Constructor constructor = translatorClass.getConstructor();
			commandTranslator = (ICommandTranslator)constructor.newInstance((Object[])null);

		} catch (Exception e) {
			//TODO: Figure out what we should do with these exceptions.
			e.printStackTrace();
		}
		return commandTranslator;
	}

	
	/**
	 * Removes the package name from a qualified fragment class name.
	 * E.g. com.lanronia.SelectFragment becomes SelectFragment.
	 * 
	 * @param clazz The class containing the fully qualified name.
	 * @return The class name minus the package portion, or the full
	 * name if it has no package.
	 */
	private static String getUnqualifiedClassName(Class clazz){
		String clazzName = clazz.getName();
		int lastIndexOfDot = clazzName.lastIndexOf(DOT);
		String strippedClassName;
		// lastIndexOf gives -1 for a class in the default package, so its whole name is used.
		if(lastIndexOfDot >= 0)
			strippedClassName = clazzName.substring(lastIndexOfDot + 1, clazzName.length());
		else
			strippedClassName = clazzName;
		return strippedClassName;
	}

	
	/**
	 * Builds the fully qualified class name of the concrete translator.
	 * 
	 * @param className The name of the expected concrete fragment.
	 * @return The fully qualified name of the concrete translator.
	 */
	private static String getCommandTranslatorClassName(String className) {
		final String commandTranslatorPackage = getConcreteCommandTranslatorPackage();
		// For "SelectFragment" in this package, this gives
		// "com.lanronia.commandtranslator.translators.SelectFragmentTranslator". The template
		// has no quotes, so MessageFormat leaves it literal.
		final String translatorNameTemplate = "{0}.translators.{1}Translator"; //$NON-NLS-1$
		final Object[] wrappedArg = new Object[]{commandTranslatorPackage, className};
		return MessageFormat.format(translatorNameTemplate, wrappedArg);
	}
	
	/**
	 * Gets the package of the concrete command translators.
	 * 
	 * @return The package of the command translator.
	 */
	private static String getConcreteCommandTranslatorPackage(){
		return CommandTranslatorBuilder.class.getPackage().getName();
	}

}
