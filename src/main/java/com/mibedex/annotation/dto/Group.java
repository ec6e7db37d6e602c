/*
 * Turns one node of the parsed item tree into Java source. getGeneratedCode writes the holder
 * field with its getters and setters, then a nested static class whose members come from
 * getClassBody. getClassBody calls each child's getGeneratedCode, so nested groups recurse into
 * nested classes. The root record skips the holder and has getClassBody called directly. Offsets
 * held by items are absolute from the record start, which is why getClassBody subtracts the
 * group's own offset.
 */
package com.mibedex.annotation.dto;

import com.mibedex.annotation.SerializedGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group item (or the 01 record itself): its children are generated into a nested class that
 * extends Field, and the class holding the group gets the object, or a List of them for OCCURS.
 */
public class Group extends XsdField {

	private final List<XsdField> children = new ArrayList<>();
	/**
	 * Children that REDEFINES another item. They are also in children, so they get begin offsets
	 * and code; this set only keeps them out of initialize().
	 */
	private final Set<XsdField> redefines = new HashSet<>();

	public List<XsdField> getChildren() {
		return children;
	}

	public void addChild(XsdField child) {
		children.add(child);
	}

	/**
	 * Adds a child that REDEFINES an earlier one; initialize() leaves it out, as INITIALIZE does.
	 */
	public void addRedefine(XsdField child) {
		children.add(child);
		redefines.add(child);
	}

	/**
	 * Generated from src/main/resources/templates/class.template by TemplateConverter.
	 */
	@Override
	public String getGeneratedCode() {
		StringBuilder sb = new StringBuilder(5000);
		sb.append("/**** Start of " + cobolName + " " + cobolType + " ****/\n");
		sb.append(getDeclareCode());
		// A group without OCCURS is held as one object. With OCCURS it is held as a List with an
		// extra indexed getter and setter.
		if (maxOccurs == 1) {
			sb.append("    /**\n");
			sb.append("    *	Returns the group " + springName + "\n");
			sb.append("    */\n");
			sb.append("    public " + className + " get" + className + "() {\n");
			sb.append("        return " + springName + ";\n");
			sb.append("    }\n");
			sb.append("\n");

			sb.append("    /**\n");
			sb.append("    *	Moves value into the whole group " + springName + "\n");
			sb.append("    */\n");
			sb.append("    public void set" + className + "(char[] value) {\n");
			sb.append("        " + springName + ".setString(value);\n");
			sb.append("    }\n");
		} else {
			sb.append("    /**\n");
			sb.append("    *	Returns every occurrence of " + springName + "\n");
			sb.append("    */\n");
			sb.append("    public List<" + className + "> get" + className + "() {\n");
			sb.append("        return " + springName + ";\n");
			sb.append("    }\n");
			sb.append("\n");

			sb.append("    /**\n");
			sb.append("    *	Returns the occurrence of " + springName + " at index\n");
			sb.append("    */\n");
			sb.append("    public " + className + " get" + className + "(int index) {\n");
			// The generated getter clamps instead of throwing: with _SIZE 3, an index of -1 reads
			// occurrence 0 and an index of 5 reads occurrence 2, logging at trace level.
			sb.append("        if (index < 0) {\n");
			sb.append("            logger.trace(\"Array index was {} for get" + className + "(), resetting it to 0\", index);\n");
			sb.append("            index = 0;\n");
			sb.append("        } else if (index >= " + originalName + "_SIZE) {\n");
			sb.append("            index = " + originalName + "_SIZE - 1; // can't exceed max array size\n");
			sb.append("            logger.trace(\"" + springName + " - Array index exceeded max Size {}, resetting it to max allowed\", " + originalName + "_SIZE);\n");
			sb.append("        }\n");
			sb.append("        return " + springName + ".get(index);\n");
			sb.append("    }\n");
			sb.append("\n");

			sb.append("    /**\n");
			sb.append("    *	Moves value into the occurrence of " + springName + " at index\n");
			sb.append("    */\n");
			sb.append("    public void set" + className + "(int index, char[] value) {\n");
			sb.append("        get" + className + "(index).setString(value);\n");
			sb.append("    }\n");
		}
		sb.append("/* Start of 88 Variables */\n");
		sb.append(get88Methods(false));
		sb.append("/* End of 88 Variables */\n");
		sb.append("\n");

		sb.append("public static class " + className + " extends Field {\n");
		sb.append(getClassBody(className, originalName));
		sb.append("}\n");
		sb.append("/**** End of " + cobolName + " " + cobolType + " ****/\n");

		return sb.toString();
	}

	@Override
	public String getDeclareCode() {
		StringBuilder sb = new StringBuilder();
		// The _SIZE constant is emitted even for maxOccurs 1, because the parent's init loop and
		// the indexed getter refer to it by name.
		sb.append("public static final int " + originalName + "_SIZE = " + maxOccurs + ";\n");
		if (maxOccurs == 1) {
			sb.append("private " + className + " " + springName + ";\n");
		} else {
			sb.append("private List<" + className + "> " + springName + " = new ArrayList<>();\n");
		}
		return sb.toString();
	}

	/**
	 * The members of the class generated for this group: its length, one begin offset per child,
	 * the constructor, setParent, init with the begin offsets, initialize() and every child's
	 * code. A child's begin is the group's start plus the child's offset within one occurrence.
	 */
	public String getClassBody(String javaClassName, String stem) {
		StringBuilder sb = new StringBuilder(10000);
		sb.append("Logger logger = LoggerFactory.getLogger(" + javaClassName + ".class);\n\n");
		// _LENGTH is the length of one occurrence; the parent steps by it when placing the
		// occurrences of an OCCURS group.
		sb.append("public static final int " + stem + "_LENGTH = " + dataLen + ";\n\n");
		for (XsdField child : children) {
			sb.append("int begin" + child.getClassName() + ";\n");
		}
		sb.append("\npublic " + javaClassName + "(Field parent, int begin) {\n");
		sb.append("\tsetParent(parent, begin);\n");
		sb.append("}\n\n");
		sb.append("public void setParent(Field parent) {\n");
		sb.append("\tsetParent(parent, 0);\n");
		sb.append("}\n\n");
		sb.append("public void setParent(Field parent, int begin) {\n");
		sb.append("\tsuper.setParent(parent);\n");
		sb.append("\tinit(begin);\n");
		sb.append("}\n\n");
		sb.append("protected void init(int begin) {\n");
		sb.append("\tsetStartOffset(begin);\n");
		sb.append("\tsetLength(" + stem + "_LENGTH);\n");
		for (XsdField child : children) {
			// Makes the child's begin relative to this group. Take a group at 10 with a child at
			// 14: the child's begin is getStartOffset() + 4. That holds for every occurrence,
			// because each occurrence is given its own start.
			sb.append("\tbegin" + child.getClassName() + " = getStartOffset() + " + (child.getOffset() - offset)
			        + ";\n");
		}
		// Group objects are made here, so they exist before initialize() and follow a new parent.
		for (XsdField child : children) {
			// Only group children get objects here; an elementary child's accessors come from its
			// own generated code and use its begin offset.
			if (!(child instanceof Group)) {
				continue;
			}
			String name = child.getSpringName();
			String type = child.getClassName();
			if (child.getMaxOccurs() == 1) {
				sb.append("\t" + name + " = new " + type + "(this, begin" + type + ");\n");
			} else {
				// Cleared first so that a second setParent, which runs init again, rebuilds the
				// list instead of doubling it.
				sb.append("\t" + name + ".clear();\n");
				sb.append("\tfor (int index = 0; index < " + child.getOriginalName() + "_SIZE; index++) {\n");
				// Occurrence index sits index lengths past the first: with _LENGTH 8, occurrence 2
				// begins 16 after begin.
				sb.append("\t\t" + name + ".add(new " + type + "(this, begin" + type + " + index * " + type + "."
				        + child.getOriginalName() + "_LENGTH));\n");
				sb.append("\t}\n");
			}
		}
		sb.append("}\n\n");
		sb.append("/**\n * Sets every item to spaces or zero, as INITIALIZE does.\n */\n");
		sb.append("public void initialize() {\n");
		for (XsdField child : children) {
			// A REDEFINES shares bytes with the item it redefines, so initializing both would
			// write the same storage twice under different layouts.
			if (!redefines.contains(child)) {
				sb.append(child.getinitializeCode() + "\n");
			}
		}
		sb.append("}\n\n");
		for (XsdField child : children) {
			if (SerializedGenerator.traceEnabled()) {
				sb.append("/* TRACE " + child.getCobolName() + " " + child + " offset " + child.getOffset() + " length "
				        + child.getDataLen() + " occurs " + child.getMaxOccurs() + " */\n");
			}
			// For a Group child this recurses through getGeneratedCode into getClassBody,
			// producing the nested class inside this one.
			sb.append(child.getGeneratedCode() + "\n");
		}
		return sb.toString();
	}
}
