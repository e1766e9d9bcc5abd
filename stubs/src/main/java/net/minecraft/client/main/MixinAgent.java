/*
 * Stand-in (host side) for the Mixin runtime that Forge runs: a Java agent that applies the mixins
 * of one mixin config (the agent's argument, e.g. gravitychat.mixins.json) to the stand-in classes
 * as they load. Only what the mod's mixins use: @Overwrite replaces the target's method, @Shadow
 * members are the target's own, other fields and methods are added, and the mixin's static
 * initialiser (straight-line code) runs at the start of the target's. An @Inject handler (at
 * INVOKE, shift BEFORE, in a void instance method) is called before the first matching call in
 * each method it names, with that method's arguments and a CallbackInfo; when it was cancelled,
 * the method returns there. A mixin whose target is not on the class path
 * (another mod's class) is left out, as Mixin does for a target that never loads.
 */
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * premain maps each target's internal name to the mixins naming it, and transform then merges them
 * into that class in config order, returning null for an unmapped class or on any failure so the
 * JVM keeps the bytes it had. Only the config's "client" array is read here, while Mixin also
 * applies the "mixins" and "server" arrays.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private final Map<String, List<String>> mixinsByTarget = new HashMap<>();

    public static void premain(String config, Instrumentation instrumentation) throws IOException {
        MixinAgent agent = new MixinAgent();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(config)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString().replace('.', '/') + "/";
            for (JsonElement name : json.getAsJsonArray("client")) {
                String mixin = pkg + name.getAsString();
                for (String target : targets(read(mixin))) {
                    agent.mixinsByTarget.computeIfAbsent(target, t -> new ArrayList<>()).add(mixin);
                }
            }
        }
        instrumentation.addTransformer(agent);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        List<String> mixins = mixinsByTarget.get(className);
        if (mixins == null) {
            return null;
        }
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, 0);
            boolean injected = false;
            for (String mixin : mixins) {
                injected |= apply(target, mixin);
            }
            // An injection adds a branch, so its class needs new frames; no class is loaded for them.
            ClassWriter writer = new ClassWriter(injected ? ClassWriter.COMPUTE_FRAMES : ClassWriter.COMPUTE_MAXS) {
                @Override
                protected String getCommonSuperClass(String type1, String type2) {
                    return "java/lang/Object";
                }
            };
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Returns whether an @Inject was applied. */
    private static boolean apply(ClassNode target, String mixinName) throws IOException {
        boolean injected = false;
        ClassNode mixin = new ClassNode();
        read(mixinName).accept(new ClassRemapper(mixin, new SimpleRemapper(mixinName, target.name)), 0);
        for (FieldNode field : mixin.fields) {
            if (!has(field.visibleAnnotations, field.invisibleAnnotations, "Shadow")) {
                target.fields.add(field);
            }
        }
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>") || has(method.visibleAnnotations, method.invisibleAnnotations, "Shadow")) {
                continue;
            }
            if (method.name.equals("<clinit>")) {
                // Static finals may only be set in <clinit>: the mixin's straight-line initialiser
                // goes in front of the target's, without its return.
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        method.instructions.remove(insn);
                    } else if (insn instanceof JumpInsnNode || insn instanceof FrameNode) {
                        throw new IllegalStateException("branching static initialiser in " + mixinName);
                    }
                }
                clinit(target).instructions.insert(method.instructions);
                continue;
            }
            for (AnnotationNode inject : annotations(method.visibleAnnotations, method.invisibleAnnotations)) {
                if (inject.desc.endsWith("/Inject;")) {
                    inject(target, method, values(inject));
                    injected = true;
                }
            }
            target.methods.removeIf(m -> m.name.equals(method.name) && m.desc.equals(method.desc));
            target.methods.add(method);
        }
        return injected;
    }

    private static void inject(ClassNode target, MethodNode handler, Map<String, Object> inject) {
        String call = (String) values((AnnotationNode) ((List<?>) inject.get("at")).get(0)).get("target");
        String owner = call.substring(1, call.indexOf(';'));
        String name = call.substring(call.indexOf(';') + 1, call.indexOf('('));
        String desc = call.substring(call.indexOf('('));
        for (MethodNode method : target.methods) {
            // A selector is matched as a bare method name, so one with a descriptor, which Mixin
            // accepts, matches no method here.
            if (!((List<?>) inject.get("method")).contains(method.name)) {
                continue;
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode invoke && invoke.owner.equals(owner) && invoke.name.equals(name) && invoke.desc.equals(desc)) {
                    // Only the first matching call in each method gets the callback, while Mixin,
                    // for an @At with no ordinal, injects before every matching call.
                    method.instructions.insertBefore(insn, callback(target, method, handler, Boolean.TRUE.equals(inject.get("cancellable"))));
                    break;
                }
            }
        }
    }

    /** new CallbackInfo(name, cancellable); handler(this, arguments…, it); if it was cancelled, return. */
    private static InsnList callback(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable) {
        int info = method.maxLocals++;
        InsnList code = new InsnList();
        code.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "(Ljava/lang/String;Z)V"));
        code.add(new VarInsnNode(Opcodes.ASTORE, info));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int slot = 1;
        for (Type argument : Type.getArgumentTypes(method.desc)) {
            code.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
            slot += argument.getSize();
        }
        code.add(new VarInsnNode(Opcodes.ALOAD, info));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, target.name, handler.name, handler.desc));
        code.add(new VarInsnNode(Opcodes.ALOAD, info));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z"));
        LabelNode goOn = new LabelNode();
        code.add(new JumpInsnNode(Opcodes.IFEQ, goOn));
        code.add(new InsnNode(Opcodes.RETURN));
        code.add(goOn);
        return code;
    }

    /** An annotation's values by name. */
    private static Map<String, Object> values(AnnotationNode annotation) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
        }
        return values;
    }

    private static MethodNode clinit(ClassNode target) {
        for (MethodNode method : target.methods) {
            if (method.name.equals("<clinit>")) {
                return method;
            }
        }
        MethodNode method = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        method.visitInsn(Opcodes.RETURN);
        target.methods.add(method);
        return method;
    }

    private static List<String> targets(ClassReader reader) {
        ClassNode node = new ClassNode();
        reader.accept(node, ClassReader.SKIP_CODE);
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : annotations(node.visibleAnnotations, node.invisibleAnnotations)) {
            if (annotation.desc.endsWith("/Mixin;") && annotation.values != null) {
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (!annotation.values.get(i).equals("value") && !annotation.values.get(i).equals("targets")) {
                        continue;
                    }
                    for (Object value : (List<?>) annotation.values.get(i + 1)) {
                        String name = value instanceof Type type ? type.getInternalName() : ((String) value).replace('.', '/');
                        if (ClassLoader.getSystemResource(name + ".class") != null) {
                            targets.add(name);
                        }
                    }
                }
            }
        }
        return targets;
    }

    private static ClassReader read(String internalName) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(internalName + ".class")) {
            return new ClassReader(in.readAllBytes());
        }
    }

    private static boolean has(List<AnnotationNode> visible, List<AnnotationNode> invisible, String simpleName) {
        return annotations(visible, invisible).stream().anyMatch(a -> a.desc.endsWith("/" + simpleName + ";"));
    }

    private static List<AnnotationNode> annotations(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> all = new ArrayList<>();
        if (visible != null) {
            all.addAll(visible);
        }
        if (invisible != null) {
            all.addAll(invisible);
        }
        return all;
    }
}
