/*
 * Evaluates a template at generation time by building a tree of if/else blocks from lines starting
 * with +, then splicing the chosen blocks back into the root text. Parsing moves each block's text
 * into its own node and leaves only the hash code of that text in the parent as a placeholder.
 * evaluateNodes walks the tree and, in the root's finalContent, swaps each placeholder for the
 * block text, the following else block, or nothing, depending on ExpressionParser and the root's
 * values. processReplacements then fills <<key>> tokens; parseTemplate runs these three steps in
 * that order.
 */
package com.mibedex.annotation.template;

import com.mibedex.annotation.SerializedGenerator;
import com.mibedex.annotation.processor.SerializedProcessor;
import com.mibedex.annotation.util.AnnotaionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateNode {
    
    private TemplateNode parent;
    /**
     * Child blocks in template order; evaluateNodes looks for an else node directly after its if.
     */
    private List<TemplateNode> children = new ArrayList<>();
    /**
     * Raw text collected while parsing, including the hash placeholders of closed child blocks.
     */
    private StringBuilder content = new StringBuilder();
    /**
     * Read only on the root, where evaluation builds the output; other nodes get a copy of their
     * raw content that is not read again.
     */
    private String finalContent = "";
    /**
     * if, else, or empty for the root.
     */
    private String token = "";
    /**
     * Set only on if nodes; it is null on the root and on else nodes, which evaluateNodes treats
     * as unconditional.
     */
    private String expression;
    /**
     * Only the root's map is consulted during evaluation.
     */
    private HashMap<String, String> values;
    // When done evaluating let's set this otherwise else's will go off
    private boolean expressionPassed = false;
    /**
     * Depth counter at creation, set only on if nodes; used to indent trace comments.
     */
    private int nestedLevel;

    private static final String KEY = "+";
    private static final Pattern EXPRESSION_PATTERN = Pattern.compile("\\((.*)\\)");
    private static final String IF = "if";
    private static final String ELSE = "else";
    private static final String CBRACKET = "}";

    /**
     * Ignores this instance and returns a new root whose finalContent holds the finished text;
     * values must be set first because ExpressionParser reads them from the root.
     */
    public TemplateNode parseTemplate(HashMap<String, String> values, String template) {
        TemplateNode root = new TemplateNode();
        root.values = values;
        parseTemplate(template, root);
        evaluateNodes(root, root);
        processReplacements(values, root);
        return root;
    }

    public static void parseTemplate(String template, TemplateNode rootNode) {
        String[] lines = template.split("\n");
        TemplateNode currentNode = rootNode;
        int level = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String trimmedLine = line.trim();

            // Lines without the + marker are template text for the current block.
            if (!trimmedLine.startsWith(KEY)) {
                currentNode.content.append(line + "\n");
            } else if (trimmedLine.startsWith("+//")) {
                continue;
            } else if (trimmedLine.contains(IF)) {
                Matcher matcher = EXPRESSION_PATTERN.matcher(trimmedLine);
                if (matcher.find()) {
                    String expression = matcher.group(1);
                    TemplateNode newNode = new TemplateNode();
                    newNode.expression = expression;
                    newNode.parent = currentNode;
                    newNode.token = IF;
                    newNode.nestedLevel = level;
                    currentNode.children.add(newNode);
                    currentNode = newNode;
                    level++;
                } else {
                    SerializedProcessor.writeDebug("ERROR IN TEMPLATE " + trimmedLine);
                }
            } else if (trimmedLine.contains(ELSE)) {
                TemplateNode newNode = new TemplateNode();
                newNode.parent = currentNode;
                newNode.token = ELSE;
                currentNode.children.add(newNode);
                currentNode = newNode;
                level++;
            } else if (trimmedLine.contains(CBRACKET)) {
                String content = currentNode.content.toString();
                if (currentNode.parent != null) {
                    currentNode = currentNode.parent;
                }
                if (!content.isEmpty()) {
                    currentNode.content.append(content.hashCode());
                }
                level--;
            }
        }
    }

    /**
     * Called first with the root as both arguments; the root has no expression, so its own
     * placeholder is cleared and its children are visited in order. Each if placeholder becomes
     * the block text when the expression passes, otherwise the text of an else sibling right after
     * it, otherwise nothing. Spliced text still carries its children's placeholders, which the
     * recursive calls resolve. String.replace swaps every occurrence, so blocks with identical
     * text are resolved together.
     */
    public static String evaluateNodes(TemplateNode currentNode, TemplateNode rootNode) {
        currentNode.setFinalContent(currentNode.getContent().toString());
        String hashCode = String.valueOf(currentNode.getContent().toString().hashCode());
        String content = rootNode.getFinalContent();
        boolean failedEvaluation = false;
        if (currentNode.expression != null) {
            if (ExpressionParser.evaluateExpression(currentNode.getExpression(), rootNode.getValues())) {
                currentNode.expressionPassed = true;
                String replacment = currentNode.getContent().toString();
                // With tracing on, the spliced text is wrapped in comments showing the nesting
                // level and expression.
                if (SerializedGenerator.traceEnabled()) {
                    String tab = AnnotaionUtil.repeatString("\t", currentNode.getNestedLevel());
                    replacment = tab + "/* PASSED (" + currentNode.getNestedLevel() + ") : if ("
                            + currentNode.getExpression() + ") */\n" + replacment + "\n" +
                            tab + "/* END OF (" + currentNode.getNestedLevel() + ") : if ( " + currentNode.getExpression()
                            + ") */\n";
                }
                rootNode.setFinalContent(content.replace(hashCode, replacment));
            } else if (currentNode.getParent() != null) {
                List<TemplateNode> children = currentNode.getParent().getChildren();
                int index = children.indexOf(currentNode) + 1;
                if ((index < children.size() && children.get(index).token.equals(ELSE))) {
                    TemplateNode child = children.get(index);
                    String replacment = child.getContent().toString();
                    if (SerializedGenerator.traceEnabled()) {
                        String tab = AnnotaionUtil.repeatString("\t", currentNode.getNestedLevel());
                        replacment = tab + "/* ELSE (" + currentNode.getNestedLevel() + ") : if ("
                                + currentNode.getExpression() + ") */\n" + replacment + "\n" +
                                tab + "/* END OF (" + currentNode.getNestedLevel() + ") : if ( " + currentNode.getExpression()
                                + ") */\n";
                    }
                    rootNode.setFinalContent(content.replace(hashCode, replacment));
                } else {
                    // The check always holds for a node in its parent's list, so a failed if with
                    // no else skips its children, whose placeholders vanished with its text.
                    if (index <= children.size()) {
                        failedEvaluation = true;
                    }
                    if (SerializedGenerator.traceEnabled()) {
                        String tab = AnnotaionUtil.repeatString("\t", currentNode.getNestedLevel());
                        rootNode.setFinalContent(
                                content.replace(hashCode,
                                        (tab + "/* FAILED NO ROUTE (" + currentNode.getNestedLevel() + ") : if ("
                                                + currentNode.getExpression() + ") */\n")));
                    } else {
                        rootNode.setFinalContent(content.replace(hashCode, ""));
                    }
                }
            } else {
                // Without a parent there is no else to look for, so the placeholder is cleared.
                rootNode.setFinalContent(content.replace(hashCode, ""));
            }
        } else {
            // When we expect to have nested ones we gotta reset this
            currentNode.expressionPassed = false;
            // Else nodes and the root land here and clear their own placeholder wherever it still
            // appears.
            rootNode.setFinalContent(content.replace(hashCode, ""));
        }
        if (!failedEvaluation) {
            for (int i = 0; i < currentNode.children.size(); i++) {
                TemplateNode child = currentNode.children.get(i);
                int prevChildIndex = i - 1;
                if (prevChildIndex >= 0 && prevChildIndex < currentNode.children.size()) {
                    TemplateNode prevChild = currentNode.children.get(prevChildIndex);
                    // An else after a passed if is removed together with every placeholder inside
                    // it; expressionPassed is set only when an if expression evaluates true.
                    if (child.token.equals(ELSE) && prevChild.expressionPassed) {
                        destroyNode(child, rootNode);
                    } else {
                        evaluateNodes(child, rootNode);
                    }
                } else {
                    evaluateNodes(child, rootNode);
                }
            }
        }
        return rootNode.getFinalContent();
    }

    /**
     * Recursively clears the placeholders of a node and all its descendants from the root output.
     */
    private static void destroyNode(TemplateNode currentNode, TemplateNode rootNode) {
        String hashCode = String.valueOf(currentNode.getContent().toString().hashCode());
        String content = rootNode.getFinalContent();
        rootNode.setFinalContent(content.replace(hashCode, ""));
        for (TemplateNode childNode : currentNode.getChildren()) {
            destroyNode(childNode, rootNode);
        }
    }

    /**
     * This only needs to happen at ROOT level :)
     */
    public static String processReplacements(HashMap<String, String> replacements, TemplateNode templateNode) {
        // Writes the string "null" back into the caller's map for null values, then replaces every
        // <<key>> in the root output; tokens with no matching key stay as they are.
        for (Map.Entry<String, String> replacement : replacements.entrySet()) {
            if (replacement.getValue() == null) {
                replacement.setValue("null");
            }
            templateNode.finalContent = templateNode.finalContent.replace("<<" + replacement.getKey() + ">>",
                    String.valueOf(replacement.getValue()));
        }
        return templateNode.finalContent;
    }

    /**
     * Re-indents template text by two spaces per open brace and normalizes markers to "+ ": "+if
     * (a) {" becomes "+ if (a) {", and the lines after it gain one level.
     */
    public static String formatTemplate(String template) {

        StringBuilder builder = new StringBuilder();
        String[] lines = template.split("\n");
        int tabCount = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            line = line.trim();
            line = line.replaceAll("^\\+\\s*", "+ ");
            // A closing line drops a level before it is written, so the brace aligns with its
            // opening line.
            if (line.endsWith("}") || (line.startsWith("}") && line.contains("else"))) {
                tabCount--;
            }
            if (line.endsWith("{")) {
                builder.append(AnnotaionUtil.repeatString("  ", tabCount) + line + "\n");
                tabCount++;
            } else {
                builder.append(AnnotaionUtil.repeatString("  ", tabCount) + line + "\n");
            }
        }

        return builder.toString();
    }

    /*****************************************************************************
     * Getters and Setters
     ****************************************************************************/

    public TemplateNode getParent() {
        return parent;
    }

    public void setParent(TemplateNode parent) {
        this.parent = parent;
    }

    public List<TemplateNode> getChildren() {
        return children;
    }

    public void setChildren(List<TemplateNode> children) {
        this.children = children;
    }

    /**
     * Returns the live builder; placeholders are hash codes of its text, so editing it after
     * parsing changes what evaluateNodes searches for.
     */
    public StringBuilder getContent() {
        return content;
    }

    public void setContent(StringBuilder content) {
        this.content = content;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public String getFinalContent() {
        return finalContent;
    }

    public void setFinalContent(String finalContent) {
        this.finalContent = finalContent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "[" + token + ", " + expression + "]";
    }

    public int getNestedLevel() {
        return nestedLevel;
    }

}
