/*
 * Generates a companion "Serialized" source file for each element carrying the supported
 * annotation. It finds an XSD schema on the compile-time resource path using the element's package
 * and simple name, parses it into a Group and passes that to SerializedGenerator. process splits
 * each annotation's elements into chunks and runs each chunk on its own thread through
 * processElements, waiting for them all before moving on. Every use of the element utilities, the
 * resource lookup and the Filer goes through the one static lock. Failures are never reported to
 * the compiler; they go to writeDebug, which writes only while a debug-output file exists in the
 * working directory.
 */
package com.mibedex.annotation.processor;

import com.mibedex.annotation.SerializedGenerator;
import com.mibedex.annotation.dto.Group;
import com.mibedex.annotation.util.ResourceUtil;
import com.mibedex.annotation.xsd.XsdParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.JavaFileObject;

@SupportedAnnotationTypes({ "com.mibedex.annotation.processor.Data" })
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SerializedProcessor extends AbstractProcessor {

    // Shared by all worker threads so only one of them uses the element utilities or filer at a time.
    private static final Object lock;

    static {
        // Checked once, when the class loads, so generator tracing stays fixed after that, while
        // writeDebug checks the same file again on every call.
        if (new File("debug-output").exists()) {
            SerializedGenerator.setTrace(true);
        }
        lock = new Object();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        try {
            // Use half of the available processors, but at least one thread
            int noOfThreads = Math.max(1, Runtime.getRuntime().availableProcessors() / 2);
            for (TypeElement annotation : annotations) {
                Set<? extends Element> annotatedElements = roundEnv.getElementsAnnotatedWith(annotation);
                // With no more elements than threads, the whole set runs on one thread, and
                // noOfThreads keeps the value 1 for any later annotation in this round.
                if (annotatedElements.size() <= noOfThreads) {
                    noOfThreads = 1;
                }
                // Chunk size is the integer quotient, so there can be more chunks than
                // noOfThreads: 10 elements on 3 threads give size 3 and four chunks, the last
                // holding one element.
                List<List<? extends Element>> elementSplit = partition(new ArrayList<>(annotatedElements),
                        annotatedElements.size() / noOfThreads);
                List<Thread> threads = new ArrayList<>();
                for (List<? extends Element> typeElement : elementSplit) {
                    // One thread per chunk; every chunk is a subList view of the same ArrayList
                    // copy, which the threads only read.
                    threads.add(new Thread(() -> processElements(typeElement)));
                }

                for (int i = 0; i < threads.size(); i++) {
                    Thread thread = threads.get(i);
                    // processElements reads this name back to prefix its debug lines.
                    thread.setName("[Thread " + i + "]");
                    thread.start();
                }

                // Joining here means one annotation's elements are all handled before the next
                // annotation's start, and before process returns.
                for (Thread thread : threads) {
                    thread.join();
                }
            }
        } catch (Exception e) {
            writeDebug(e);
        }
        // Returning true claims the annotations, so later processors are not offered them, even
        // after a failure.
        return true;
    }

    // Each element has its own try, so one failure is logged and the rest of the chunk still runs.
    private void processElements(List<? extends Element> annotatedElements) {
        String threadName = Thread.currentThread().getName();
        for (Element typeElement : annotatedElements) {
            try {
                String className = typeElement.getSimpleName().toString();
                String packageName;
                synchronized (lock) {
                    packageName = processingEnv.getElementUtils().getPackageOf(typeElement)
                            .toString(); // Get base package name for the given element
                }

                // Get xsd file name assuming the package is the same as the format
                String[] packages = packageName.split("\\.");
                // Default layout takes the last two package segments, so a.b.orders.file becomes
                // orders/file; a package with one segment throws here and the catch below logs it.
                String topPackageName = packages[packages.length - 2] + "/" + packages[packages.length - 1];

                // Handle special case where dir structure doesn't follow convention
                if (packageName.contains("global.shared.file.records")) {
                    // Tested before the plain file.records case because such a package also
                    // contains file.records; x.global.shared.file.records maps to
                    // global/shared/file/records.
                    topPackageName = packages[packages.length - 4] + "/" + packages[packages.length - 3] + "/"
                            + packages[packages.length - 2] + "/" + packages[packages.length - 1];
                } else if (packageName.contains("file.records")) {
                    topPackageName = packages[packages.length - 3] + "/" + packages[packages.length - 2] + "/"
                            + packages[packages.length - 1];
                } else if (packageName.contains("file.") && packageName.contains(".records")
                        && !packageName.contains("global")) {
                    // Covers packages such as x.file.acct.records, mapped to file/acct/records;
                    // global is excluded so global.file.shared.records reaches the fixed path
                    // below.
                    topPackageName = packages[packages.length - 3] + "/" + packages[packages.length - 2] + "/"
                            + packages[packages.length - 1];
                } else if (packageName.contains("global.file.shared.records")) {
                    topPackageName = "global/file/shared/records";
                }

                // A class Header in a package ending orders.file loads xsd/orders/file/Header.xsd.
                String xsdPath = "xsd/" + topPackageName + "/" + className + ".xsd";
                int retryCount = 0;
                boolean passed = false;
                InputStream xsdInput = null;
                // At most five attempts; only a thrown exception retries, while a null result
                // counts as success and is handled below.
                while (!passed && retryCount < 5) {
                    try {
                        synchronized (lock) {
                            xsdInput = ResourceUtil.getResourceAtCompile(xsdPath, processingEnv);
                        }
                        passed = true;
                    } catch (Exception e) {
                        writeDebug(threadName + " Concurent modification trying again... " + className);
                    }
                    retryCount++;
                }
                writeDebug(threadName + " Writng file " + className);
                if (xsdInput == null) {
                    // We couldn't find the xsd schema for it
                    writeDebug("Coudn't find resouce for " + xsdPath);
                } else {
                    Group parsedGroup = XsdParser.parse(xsdInput);
                    // Schemas whose mapped path ends in file, such as orders/file, are flagged
                    // before generation.
                    if (topPackageName.endsWith("file")) {
                        parsedGroup.setFileVar(true);
                    }
                    String generatedClass = SerializedGenerator.generate(parsedGroup, packageName);
                    retryCount = 0;
                    passed = false;
                    // If all five writes throw, the element gets no generated source and only the
                    // debug lines record it.
                    while (!passed && retryCount < 5) {
                        try {
                            writeClass(className, packageName, generatedClass);
                            passed = true;
                        } catch (Exception e) {
                            writeDebug(threadName + " Concurent modification trying again... " + className);
                        }
                        retryCount++;
                    }
                }
            } catch (Exception e) {
                writeDebug(e);
            }
        }
    }

    private void writeClass(String className, String packageName, String generatedClass) throws IOException {
        synchronized (lock) {
            // The output type is the annotated class name plus Serialized, in the same package.
            JavaFileObject outputFile = processingEnv.getFiler()
                    .createSourceFile(packageName + "." + className + "Serialized");

            try (OutputStream outputStream = outputFile.openOutputStream()) {
                // getBytes uses the platform default charset.
                outputStream.write(generatedClass.getBytes());
            }

        }
    }

    public static void writeDebug(String message) {
        try {
            // APPEND without CREATE never creates the file, so nothing is written unless
            // debug-output already exists.
            if (new File("debug-output").exists()) {
                Files.write(Paths.get("debug-output"), (message + "\n").getBytes(), StandardOpenOption.APPEND);
            }
        } catch (IOException e) {
            // Not through writeDebug again: the same failure would recurse.
            System.err.println("Welp we tried. " + e.getMessage());
        }
    }

    /**
     * Write the exceptions stack trace to the debug file
     */
    public static void writeDebug(Exception exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also prints any causes, so the whole chain reaches the debug file as one
        // message.
        exception.printStackTrace(pw);
        writeDebug(sw.toString());
    }

    /**
     * Partionion the collection in to thread-able chunks List<Element>
     */
    private static List<List<? extends Element>> partition(List<? extends Element> collection, int partitionSize) {
        // Chunk i covers indexes from i*partitionSize up to the next multiple, cut off at the
        // size; 5 elements of size 2 give chunks 0 to 2, the last holding one element.
        return IntStream.rangeClosed(0, (collection.size() - 1) / partitionSize)
                .mapToObj(i -> collection.subList(i * partitionSize,
                        Math.min((i + 1) * partitionSize, collection.size())))
                .collect(Collectors.toList());
    }
}
