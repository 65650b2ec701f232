/*
 * Maps a KClass to a Java class, swapping each primitive type for its boxed wrapper class.
 */
package app.reflect

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Assumes the KClass implements ClassBasedDeclarationContainer; any other implementation
        // throws ClassCastException.
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        if (!jClass.isPrimitive) return jClass as Class<T>

        // A primitive is matched by name. For example, Int's primitive "int" becomes
        // java.lang.Integer.
        return when (jClass.name) {
            "boolean" -> Class.forName("java.lang.Boolean")
            "char" -> Class.forName("java.lang.Character")
            "byte" -> Class.forName("java.lang.Byte")
            "short" -> Class.forName("java.lang.Short")
            "int" -> Class.forName("java.lang.Integer")
            "float" -> Class.forName("java.lang.Float")
            "long" -> Class.forName("java.lang.Long")
            "double" -> Class.forName("java.lang.Double")
            "void" -> Class.forName("java.lang.Void")
            else -> jClass
        } as Class<T>
    }
